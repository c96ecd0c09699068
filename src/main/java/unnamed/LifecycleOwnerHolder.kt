/*
 * Ties a coroutine scope to an Android lifecycle: register starts LifecycleStateCoroutine on the
 * main dispatcher, and each lifecycle event checks whether the lifecycle has been destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** A coroutine scope tied to a lifecycle: cancelled when the lifecycle is destroyed. */
class LifecycleOwnerHolder(
    val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext,
) : CoroutineScope, LifecycleEventObserver {

    fun register() {
        // Main.immediate runs the start without a dispatch when register is already called on the
        // main thread.
        launch(Dispatchers.Main.immediate) { LifecycleStateCoroutine(this@LifecycleOwnerHolder).run(this@LifecycleOwnerHolder) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this holds only once destroyed. The observer is
        // removed before the context is cancelled, so no later event reaches a cancelled scope.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}
