/*
 * Returns a snapshot of the host's network interfaces, or null when the platform gives no
 * enumeration or enumeration fails. Each failure is logged and not rethrown.
 */
package unnamed

import java.net.NetworkInterface
import java.net.SocketException
import java.util.ArrayList
import java.util.Collections

class NetworkInterfaceListCoroutine {
    suspend fun run(): ArrayList<NetworkInterface>? {
        try {
            NetworkInterface.getNetworkInterfaces()?.let {
                // Collections.list copies the enumeration into a new ArrayList.
                return Collections.list(it)
            }
        } catch (e: SocketException) {
            LogRegistry.logger.error(e, "Cannot get a list of network interfaces")
        } catch (e: NullPointerException) {
            // the platform may crash internally while enumerating interfaces
            LogRegistry.logger.error(e, "Cannot get a list of network interfaces because of an internal crash")
        }
        // Reached for a null enumeration and after either caught exception.
        return null
    }
}
