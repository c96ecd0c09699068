/*
 * Sends the device-info JSON as one UTF-8 datagram to the given address and port, logging any
 * IOException from encoding or sending instead of propagating it.
 */
package unnamed

import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket

class DeviceInfoBroadcaster(
    private val deviceInfoJson: String,
    private val address: InetAddress,
    private val port: Int,
    private val socket: MulticastSocket,
) {
    suspend fun broadcast() {
        try {
            val bytes = deviceInfoJson.toByteArray(Charsets.UTF_8)
            val datagramPacket = DatagramPacket(bytes, bytes.size, address, port)
            socket.send(datagramPacket)
        } catch (e: IOException) {
            Log2.logger.error(e, "Cannot send device info")
        }
    }
}
