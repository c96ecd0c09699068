/*
 * Covers the app's networking: the UDP discovery server that answers JSON requests with device
 * info, the connectivity receiver with its network state tracker, and the boot receiver. Sockets
 * are real and run over loopback, while connectivity and content inserts go through Robolectric's
 * shadows. Results are produced on other threads, so they are polled with await rather than read
 * once.
 */
package unnamed

import android.content.Intent
import android.media.tv.TvContract.WatchNextPrograms
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.preference.PreferenceManager
import com.seldalor.tv.Activation
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.SocketAddress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class DeviceDiscoveryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    /** Polls for five seconds at most, running the main looper when asked. */
    private fun await(idle: Boolean = true, done: () -> Boolean): Boolean {
        // 500 rounds with a 10 ms sleep add up to roughly five seconds, and the check runs after
        // the looper idles so that posted work counts.
        repeat(500) {
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun network(type: Int) = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)

    private fun send(socket: DatagramSocket, text: String, port: Int) {
        val bytes = text.toByteArray()
        socket.send(DatagramPacket(bytes, bytes.size, DiscoveryConfig.multicastGroup.address, port))
    }

    @Test
    fun discoveryMessageOverLoopbackGetsTheDeviceInfo() {
        // Binding port 0 and closing it yields a port that was free a moment ago for the server to
        // listen on.
        val port = DatagramSocket(0).use { it.localPort }
        prefs.edit().putString("discovery_port", port.toString()).commit()
        DiscoveryServer.start(app)
        MulticastSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).use {
            it.networkInterface = DiscoveryConfig.networkInterface
            it.soTimeout = 5000
            // Garbage is sent first. The server must ignore it and still answer the next request,
            // whose JSON carries the port to reply to.
            send(it, "not json", port)
            send(it, """{"port":${it.localPort}}""", port)
            val reply = DatagramPacket(ByteArray(1024), 1024)
            it.receive(reply)
            val info = JsonHolder.json.decodeFromString(DeviceInfo.serializer(), String(reply.data, 0, reply.length))
            assertEquals(MyTvGdn.mac(app), info.mac)
        }
    }

    @Test
    fun malformedMessagesAndPortsBelowOneGetNoAnswer() = runBlocking {
        val sent = ArrayList<DatagramPacket>()
        val socket = object : MulticastSocket(null as SocketAddress?) {
            override fun send(p: DatagramPacket) {
                sent.add(p)
            }
        }
        // Only the request with a positive port gets a reply. Bad JSON and port 0 are dropped, and
        // the reply goes to the sender's address on port 9 with the info string as its payload.
        for (text in listOf("not json", """{"port":0}""", """{"port":9}""")) {
            val bytes = text.toByteArray()
            val packet = DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), 1)
            DiscoveryServer.handler.handleDiscoveryPacket(socket, "info", packet)
        }
        socket.close()
        assertEquals(listOf(9), sent.map { it.port })
        assertEquals("info", String(sent[0].data, 0, sent[0].length))
        // A closed socket ends the serving loop at once.
        val start = System.currentTimeMillis()
        // The two-second timeout only bounds a hang; the one-second check below is what the test
        // asserts.
        withTimeout(2000) { DiscoveryServer(socket).deviceDiscovery(DeviceInfo("box", "mac", listOf())) }
        assertTrue(System.currentTimeMillis() - start < 1000)
    }

    @Test
    fun aNewNetworkTypeReachesTheTracker() {
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filterIsInstance<ConnectivityReceiver>().single()
        val wifi = network(ConnectivityManager.TYPE_WIFI)
        connectivity.setActiveNetworkInfo(wifi)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The tracker must hold the very NetworkInfo object that is now active, compared by
        // identity.
        assertTrue(await { receiver.tracker.currentNetworkInfo === wifi })
    }

    /** Runs networkChange from the main thread and returns the seconds it took. */
    private fun change(tracker: NetworkStateTracker, next: NetworkInfo?): Long {
        // networkChange takes the next network through a Ref, the holder Kotlin uses for captured
        // mutable locals.
        val ref = Ref.ObjectRef<NetworkInfo?>()
        ref.element = next
        val start = System.currentTimeMillis()
        runBlocking { tracker.networkChange(ref, app, ConnectivityReceiver(app)) }
        // Truncated to whole seconds, so 0 means no wait and 1 or 3 count the seconds spent
        // waiting.
        return (System.currentTimeMillis() - start) / 1000
    }

    @Test
    fun networkChangeBranches() {
        val tracker = NetworkStateTracker(app)
        val wifi = network(ConnectivityManager.TYPE_WIFI)
        tracker.currentNetworkInfo = wifi
        // A network of the same type as the current one returns without any wait.
        assertEquals(0, change(tracker, network(ConnectivityManager.TYPE_WIFI)))
        // a network of the same type comes back at the first retry
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        assertEquals(1, change(tracker, null))
        Thread.sleep(300)
        // The original object is kept because the network that came back has the same type.
        assertSame(wifi, tracker.currentNetworkInfo)
        val ethernet = network(ConnectivityManager.TYPE_ETHERNET)
        change(tracker, ethernet)
        assertTrue(await(idle = false) { tracker.currentNetworkInfo === ethernet })
        connectivity.setActiveNetworkInfo(null)
        // With no active network the call waits about three seconds, and the tracker then drops to
        // null.
        assertEquals(3, change(tracker, null))
        assertTrue(await(idle = false) { tracker.currentNetworkInfo == null })
    }

    /** Sends the boot broadcast and returns the activity that it started. */
    private fun boot(startOnBoot: Boolean): Intent? {
        prefs.edit().putBoolean("startOnBootLaunch", startOnBoot).commit()
        val inserts = shadowOf(app.contentResolver).insertStatements
        val before = inserts.size
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Waiting for a new Watch Next insert tells the test the broadcast was handled, since the
        // receiver inserts that row off the main path.
        assertTrue(await { inserts.size > before })
        assertEquals(WatchNextPrograms.CONTENT_URI, inserts.last().uri)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun bootStartsTheAppOnlyWhenAskedAndAlwaysUpdatesTheRecommendation() {
        assertEquals(Activation::class.java.name, boot(true)!!.component!!.className)
        // boot checks the Watch Next insert in both cases, so only the activity start depends on
        // the setting.
        assertNull(boot(false))
    }
}
