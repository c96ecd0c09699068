/*
 * Runs one process-wide discovery responder: start reloads the settings, opens a socket on the
 * group's port, joins the group and launches one coroutine that gathers the machine's addresses
 * and serves a DeviceInfo. The companion's job field is the shared state that lets each start stop
 * the one before, and @Synchronized keeps two starts from interleaving.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import java.io.IOException
import java.net.MulticastSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Answers discovery requests on the group socket while the app runs.
 */
class DiscoveryServer(val socket: MulticastSocket) {
    companion object {
        val json = JsonHolder.json
        val handler = DiscoveryPacketHandler()
        private var job: Job? = null

        /**
         * Binds the group's port now and serves on an IO thread; a server started before is
         * cancelled and closes its own socket.
         */
        @JvmStatic
        @Synchronized
        fun start(context: Context) {
            job?.cancel()
            DiscoveryConfig.load(PreferenceManager.getDefaultSharedPreferences(context))
            val group = DiscoveryConfig.multicastGroup
            val socket = try {
                // If binding fails, start returns after a log entry with the earlier server
                // already cancelled, so none is left serving.
                MulticastSocket(group.port)
            } catch (e: IOException) {
                Logger.error(e, "Cannot open the discovery socket")
                return
            }
            // The timeout lets the loop see a cancellation.
            socket.soTimeout = 1000
            try {
                // The interface is set before joining so the join happens on it.
                DiscoveryConfig.networkInterface?.let { socket.networkInterface = it }
                socket.joinGroup(group.address)
            } catch (e: IOException) {
                // A failed join is logged but not fatal; the socket is still served.
                Logger.error(e, "Cannot join the discovery group")
            }
            val mac = MyTvGdn.mac(context)
            job = CoroutineScope(Dispatchers.IO).launch {
                // A null interface list counts as empty, so the reply may carry no addresses.
                val addresses = NetworkInterfaceListCoroutine().run().orEmpty()
                    .flatMap { it.inetAddresses.toList() }.map { it.hostAddress }
                DiscoveryServer(socket).deviceDiscovery(DeviceInfo(Build.MODEL, mac, addresses))
            }
        }
    }
}
