/*
 * Reacts to a connectivity change. When the tracked network drops to none, it polls for a
 * replacement and writes any it finds back into the caller's ref. It then ignores transitions that
 * stay disconnected or keep the same connection type. Any other change runs handleNetworkChange on
 * the IO dispatcher.
 */
package unnamed

import android.content.Context
import android.net.NetworkInfo
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun NetworkStateTracker.networkChange(
    newNetworkInfo: Ref.ObjectRef<NetworkInfo?>,
    context: Context,
    receiver: ConnectivityReceiver
) {
    if (currentNetworkInfo != null && newNetworkInfo.element == null) {
        // Poll up to three times, one second apart, for a replacement network
        var retry = 1
        while (retry < 4) {
            delay(1000.milliseconds)
            Logger.warn(
                "%s => NONE network transition, waiting for new network... retry #%d",
                currentNetworkInfo?.typeName, retry
            )
            newNetworkInfo.element = NetworkUtils.activeNetworkInfo(context)
            if (newNetworkInfo.element != null) {
                break
            }
            retry++
        }
    }

    val previous = currentNetworkInfo
    val next = newNetworkInfo.element
    // Example: wifi to wifi returns here, while wifi to none or none to mobile falls through.
    if (previous == null && next == null || previous != null && next != null && previous.type == next.type) {
        return
    }

    val oldInfo = currentNetworkInfo
    val newInfo = newNetworkInfo.element
    scope.launch(Dispatchers.IO) {
        // Caught inside the coroutine, where the change runs and may fail.
        try {
            handleNetworkChange(newInfo, oldInfo)
        } catch (e: RouterException) {
            val cause = rootCause(e)
            // A root interruption is dropped silently; other router failures are logged and
            // swallowed.
            if (cause !is InterruptedException) {
                Logger.warn("Router error on network change: %s", e.message)
            }
        }
    }
}
