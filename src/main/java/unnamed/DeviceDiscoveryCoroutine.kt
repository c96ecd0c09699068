/*
 * Serves multicast discovery on the server's socket until the calling coroutine's job is no longer
 * active. The device info is encoded to JSON once, and each received datagram is passed with that
 * message to the shared handler. Cancellation leaves the group and closes the socket, while a
 * socket error closes it and ends the loop.
 */
package unnamed

import java.io.IOException
import java.net.DatagramPacket
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job

internal suspend fun DiscoveryServer.deviceDiscovery(deviceInfo: DeviceInfo) {
    val message: String =
        DiscoveryServer.json.encodeToString(DeviceInfo.serializer(), deviceInfo)

    val ctx = coroutineContext
    while (true) {
        val job = ctx[Job]
        // Cancellation is only checked between receives, so shutdown waits until a packet arrives
        // or the receive times out.
        if (job != null && !job.isActive) {
            // Leave group and close socket
            try {
                socket.leaveGroup(DiscoveryConfig.multicastGroup.address)
            } catch (_: IOException) {
                // ignore
            }
            socket.close()
            return
        }
        try {
            // Receive a packet
            val buffer = ByteArray(1024)
            val packet = DatagramPacket(buffer, 1024)
            socket.receive(packet)
            DiscoveryServer.handler.handleDiscoveryPacket(socket, message, packet)
        } catch (_: SocketTimeoutException) {
            // ignore
        } catch (e: SocketException) {
            // A closed or broken socket fails every receive at once, so serving ends here.
            Logger.error(e, "Discovery socket failed")
            socket.close()
            return
        } catch (e: Exception) {
            Logger.error(e, "Cannot read data packet")
        }
    }
}
