/*
 * Decodes a received UDP datagram as a JSON discovery message and, when that message names a
 * positive port, sends the device info JSON back to the sender's address on that port through the
 * same multicast socket. Decoding and replying share one try block, so a serialization or
 * illegal-argument failure in either drops the packet without a reply.
 */
package unnamed

import java.net.DatagramPacket
import java.net.MulticastSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString

class DiscoveryPacketHandler {
    suspend fun handleDiscoveryPacket(
        socket: MulticastSocket, deviceInfoJson: String, packet: DatagramPacket,
    ) {
        // Only packet.length bytes starting at packet.offset are decoded, because the receive
        // buffer can be larger than the datagram that was received.
        val data = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)

        try {
            val message = JsonHolder.json.decodeFromString<DiscoveryMessage>(data)
            // A zero or negative port gets no reply.
            if (message.port > 0) {
                withContext(Dispatchers.IO) {
                    val broadcaster = DeviceInfoBroadcaster(
                        deviceInfoJson = deviceInfoJson,
                        address = packet.address,
                        port = message.port,
                        socket = socket,
                    )
                    broadcaster.broadcast()
                }
            }
        } catch (e: SerializationException) {
            // malformed packets are ignored
        } catch (e: IllegalArgumentException) {
            // malformed packets are ignored
        }
    }
}
