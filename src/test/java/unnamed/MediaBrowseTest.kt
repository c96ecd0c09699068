/*
 * Starts a media server stub and a UPnP client on loopback ports, then browses the server through
 * ContentDirectoryLocator: the root, a subfolder, a refused id and an unknown device. A second
 * test checks that ChannelOwner hands each queued message to whatever handler is current when that
 * message is taken.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.DatagramSocket

@RunWith(RobolectricTestRunner::class)
class MediaBrowseTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Binding to port 0 lets the OS pick a free UDP port; the socket is closed and only the number
     * is kept.
     */
    private fun freePort() = DatagramSocket(0).use { it.localPort }

    @Test
    fun browsesTheMediaServerOnLoopback() = runBlocking {
        val root = tmp.root
        File(root, "Movies").mkdir()
        File(root, "Movies/film.mp4").writeBytes(ByteArray(5))
        // One file per extension, each 2 bytes, expected to map to image, audio, text and unknown
        // content types.
        for (name in listOf("a.jpg", "b.mp3", "c.txt", "d.bin")) File(root, name).writeBytes(ByteArray(2))
        val ssdp = freePort()
        val back = freePort()
        val server = MediaServerStub(root, ssdp, back)
        val client = UpnpServiceWrapper(LoopbackUpnpConfiguration(ssdp, back))
        try {
            // Searches, then polls every 100 ms for up to 20 s until the registry holds a remote
            // device.
            client.controlPoint.search(1)
            withTimeout(20_000) { while (client.registry.remoteDevices.isEmpty()) delay(100) }
            val locator = ContentDirectoryLocator(ServiceHolder(client))

            // With no device given, the server is chosen by its UDN string; the result is a list
            // of batches, here one batch with the container first, then the files.
            val top = locator.discoverContentServices(null, server.udn.identifierString)
            // Builds the expected item: the title is the file name, the parent defaults to root
            // "0", and the single resource carries the size and the file's URI.
            fun item(id: String, type: ContentType, parent: String = "0", size: Long = 2) = ItemInfo(
                id, File(id).name, parent, type,
                listOf(ResourceInfo(null, type, null, null, null, size, File(root, id).toURI().toString())),
            )
            assertEquals(
                listOf(arrayListOf(
                    ContainerInfo("Movies", "Movies", "0"),
                    item("a.jpg", ContentType.IMAGE), item("b.mp3", ContentType.AUDIO),
                    item("c.txt", ContentType.TEXT), item("d.bin", ContentType.UNKNOWN),
                )),
                top,
            )
            // Discovery without a device stores the one it found, and later calls pass it back.
            assertEquals(server.udn, locator.selectedDevice!!.identity.udn)

            val movies = locator.discoverContentServices(locator.selectedDevice, "Movies")
            assertEquals(listOf(arrayListOf(item("Movies/film.mp4", ContentType.VIDEO, "Movies", 5))), movies)
            // A browse the server refuses closes the channel with nothing in it.
            assertEquals(listOf(arrayListOf<Any>()), locator.discoverContentServices(locator.selectedDevice, "none"))
            // An unknown UDN yields no batch at all, unlike a refused browse, which yields one
            // empty batch.
            assertEquals(listOf<Any>(), locator.discoverContentServices(null, "uuid:unknown"))
        } finally {
            // Both stacks are shut down in finally so their sockets close even when an assertion
            // fails.
            client.shutdown()
            server.upnp.shutdown()
        }
    }

    @Test
    fun consumerFollowsTheCurrentHandlerUntilNoMessageWaits() = runBlocking {
        val seen = mutableListOf<Any?>()
        // The handler passed to the constructor is replaced before any message is offered, so
        // "old" entries never appear.
        val owner = ChannelOwner(CoroutineScope(Dispatchers.Default)) { seen += "old $it" }
        // The handler swaps itself while handling 1, so message 2 must go to the new handler.
        owner.handler = { seen += it; if (it == 1) owner.handler = { m -> seen += "new $m" } }
        owner.offer(1)
        owner.offer(2)
        // Waits until guard.count drops to 0, meaning no offered message is still waiting.
        withTimeout(5_000) { while (owner.guard.count.get() > 0) yield() }
        assertEquals(listOf<Any?>(1, "new 2"), seen)
    }
}
