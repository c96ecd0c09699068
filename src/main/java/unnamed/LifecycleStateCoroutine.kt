/*
 * Registers the holder as an observer of its own lifecycle, or cancels the given scope's job when
 * that lifecycle is already gone.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class LifecycleStateCoroutine(private val owner: LifecycleOwnerHolder) {
    suspend fun run(scope: CoroutineScope) {
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            owner.lifecycle.addObserver(owner)
        } else {
            // Only DESTROYED ranks below INITIALIZED. A scope without a Job is left running.
            scope.coroutineContext[Job]?.cancel()
        }
    }
}
