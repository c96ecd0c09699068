/*
 * Registers for the platform's connectivity broadcast and, on each one, reads the active network
 * info on the receiving thread, then lets the tracker handle it in the tracker's own coroutine
 * scope.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Hands each connectivity change to the tracker.
 */
class ConnectivityReceiver(context: Context) : BroadcastReceiver() {
    /**
     * Holds the application context rather than the one passed in.
     */
    val tracker = NetworkStateTracker(context.applicationContext)

    override fun onReceive(context: Context, intent: Intent) {
        // The info is read before the launch, so the coroutine sees the state as of this
        // broadcast.
        val info = Ref.ObjectRef<NetworkInfo?>()
        info.element = NetworkUtils.activeNetworkInfo(context)
        tracker.scope.launch {
            tracker.networkChange(info, context, this@ConnectivityReceiver)
        }
    }

    companion object {
        @JvmStatic
        fun register(context: Context) {
            context.registerReceiver(
                ConnectivityReceiver(context), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }
}
