/*
 * Seeds currentNetworkInfo from the system's active network when built, then replaces it on each
 * reported change; the field is volatile so any thread reads the latest value.
 */
package unnamed

import android.content.Context
import android.net.NetworkInfo
import kotlinx.coroutines.MainScope

/**
 * Holds the network that the app last saw; networkChange compares each change against it.
 */
class NetworkStateTracker(private val context: Context) {
    val scope = MainScope()

    @Volatile
    var currentNetworkInfo: NetworkInfo? = NetworkUtils.activeNetworkInfo(context)

    /**
     * A new network gets a new discovery socket, so the group is joined where traffic now goes.
     */
    fun handleNetworkChange(newInfo: NetworkInfo?, oldInfo: NetworkInfo?) {
        Logger.warn("Network change: %s => %s", oldInfo?.typeName, newInfo?.typeName)
        currentNetworkInfo = newInfo
        // Losing the network only clears the stored info; DiscoveryServer.start runs only when a
        // new network is reported.
        if (newInfo != null) {
            DiscoveryServer.start(context)
        }
    }
}
