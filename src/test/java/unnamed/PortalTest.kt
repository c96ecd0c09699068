/*
 * Robolectric tests that start MainActivity on a profile with a portal URL and check the portal
 * web view end to end. They cover loading, window handling, the media players driven through the
 * page's JavaScript interfaces, focus, viewport, error dialogs and the choice of user agent. The
 * open helper writes the profile into the shared settings before the activity is built, because
 * the activity reads it during setup. Most effects arrive asynchronously, so each check polls
 * through until, which idles the main looper between tries. The view, plugin and loaded helpers
 * are thin polls that wait for the pool, the JavaScript interface or the first page load.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AndroidRuntimeException
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.seldalor.tv.R
import com.seldalor.tv.ScreenText
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import com.telvovia.stb.emu.core.ui.impl.dialogs.web.HostNotFoundDialog
import com.telvovia.stbemu.activities.MainActivity
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import `is`.xyz.mpv.MPVLib
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PortalTest {
    private val settings = AppHost.component.settings.get()
    private val url = "http://tv.portal.example/c/"
    /**
     * Expected agent when no custom agent applies; userAgentRules also uses it as the "default"
     * entry of the firmware map.
     */
    private val builtIn = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"

    /**
     * Calls get up to 400 times, returning the first non-null result through a non-local return
     * out of repeat. Between tries it runs due main-looper tasks and sleeps 5 ms. Boolean checks
     * are turned into null or non-null with takeIf, so false keeps the loop going.
     */
    private fun <T : Any> until(get: () -> T?): T {
        repeat(400) { get()?.let { return it }; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        throw AssertionError("timed out")
    }

    /**
     * The profile must be set before buildActivity, since setup() runs create, start and resume
     * and the portal URL is read then.
     */
    private fun open(portal: String = url): MainActivity {
        settings.profile = Profile().apply { portalUrl = portal }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Id 1 is the first portal window and id 2 is the window opened from it, as in portalWindows.
     */
    private fun MainActivity.view(id: Int = 1) = until { webViewPool().findWebViewById(id) } as PortalView

    /**
     * Here url is the class field, not the view's URL, so this waits until the shadow's last
     * loaded URL is exactly the portal address.
     */
    private fun loaded(view: PortalView) = until { url.takeIf { shadowOf(view).lastLoadedUrl == it } }

    /**
     * Fails the test if the latest dialog is not an AppCompat AlertDialog or has no message view.
     */
    private fun dialogText() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun opensTheCurrentProfilesPortal() {
        // Set before open so the system UI flags checked below are applied at startup.
        settings.fullscreen = true
        val a = open()
        val view = a.view()
        loaded(view)
        assertEquals(builtIn, view.settings.userAgentString)
        assertSame(view.plugin, shadowOf(view).getJavascriptInterface("stbPortal"))
        assertSame(a.dataBinder.content.webViewParent, view.parent)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.video_surface)!!.visibility)
        assertTrue(a.playerHelper().current is AndroidMediaPlayer)
        assertSame(a.findViewById<View>(R.id.video_surface), (a.playerHelper().current as AndroidMediaPlayer).parentView)
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, a.window.decorView.systemUiVisibility)
        assertFalse(a.completionSubject.hasComplete())
        // The completion subject is expected to stay open at startup and complete only after 3 s
        // of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(a.completionSubject.hasComplete())
    }

    @Test
    fun portalWindows() {
        val a = open()
        val pool = a.webViewPool()
        val first = a.view()
        loaded(first)
        // The URL holds an apostrophe on purpose, so the check below can show it escaped as a
        // backslash-quote inside the single-quoted JavaScript string.
        first.plugin.windowOpen("http://tv.portal.example/it's")
        until { shadowOf(first).lastLoadedUrl.takeIf { it.startsWith("javascript: window.open('http://tv.portal.example/it\\'s', '_blank',") } }
        val transport = first.WebViewTransport()
        // Plays the web view's own create-window step: the new view must be put into the transport
        // carried by the Message.
        shadowOf(first).webChromeClient.onCreateWindow(first, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val second = a.view(2)
        assertSame(second, transport.webView)
        assertSame(second, pool.peekTopWebView())
        first.plugin.showPortal()
        // showPortal is expected to bring the first window back to the top of the pool.
        until { first.takeIf { pool.peekTopWebView() === it } }
        shadowOf(second).webChromeClient.onCloseWindow(second)
        // Closing the second window must leave exactly one view in the pool and detach the closed
        // one.
        until { pool.getAllWebViews().singleOrNull() }
        assertNull(second.parent)
        // Two history entries let goBack succeed, so forward through the plugin has somewhere to
        // go and should call goForward once.
        shadowOf(first).apply { pushEntryToHistory(url); pushEntryToHistory("$url#2") }
        first.goBack()
        first.plugin.forward()
        until { shadowOf(first).goForwardInvocations.takeIf { it == 1 } }
        // Reopening the same profile's stream is expected to replace the first view with a new id
        // 1 view, still leaving a single view in the pool.
        a.lifecycleScope.launch { a.openStream(settings.profile, Uri.parse(url)) }
        assertNotSame(first, until { a.view().takeIf { it !== first } })
        assertEquals(1, pool.getAllWebViews().size)
    }

    /** A WAV file of silence, a minute long to the Android player. */
    private fun wav(a: MainActivity, name: String) = File(a.cacheDir, name).apply {
        // The buffer is exactly 44 bytes and array() returns all of it, so the file holds only
        // this header. The playing length comes from the shadow info registered next, not from the
        // file.
        writeBytes(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).array())
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, keyed by the file's
        // path as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60000, 0))
    }.path

    /**
     * The cast to a nullable type yields null while the interface is not yet registered, so until
     * keeps polling.
     */
    private fun plugin(a: MainActivity) = until { shadowOf(a.view()).getJavascriptInterface("stbPlayer") as PlayerPlugin? }

    /** The page plays a WAV file from 5 s through its player calls. */
    private fun play(a: MainActivity): PlayerPlugin {
        val plugin = plugin(a)
        plugin.play(wav(a, "a.wav"), 5000)
        // A position of 5000 shows that the start offset passed to play has been applied.
        return until { plugin.takeIf { it.getCurrentPosition() == 5000L } }
    }

    @Test
    fun portalPlaysStreams() {
        val a = open()
        val plugin = play(a)
        val player = a.playerHelper().current as AndroidMediaPlayer
        // 60000 is the duration registered in wav.
        assertTrue(player.isPlaying() && plugin.getDuration() == 60000L)
        plugin.pause()
        until { player.takeIf { !it.isPlaying() } }
        plugin.stop()
        // After stop the Android player is expected to drop its prepared state.
        until { player.takeIf { !it.isPrepared } }
    }

    @Test
    fun pageCallsRunInTheirOrder() {
        val a = open()
        val plugin = plugin(a)
        val (first, second) = wav(a, "a.wav") to wav(a, "b.wav")
        plugin.play(first, 0)
        // Two plays back to back: the later one must win, so the page's calls are applied in the
        // order they were made.
        plugin.play(second, 0)
        val player = until { (a.playerHelper().current as AndroidMediaPlayer).takeIf { it.isPlaying() && it.videoUrl == second } }
        assertEquals(DataSource.toDataSource(second), shadowOf(player.mediaPlayer).dataSource)
    }

    @Test
    fun pageResumesMpvAndExoPlayerAndSetsItsVolume() {
        val a = open()
        val plugin = plugin(a)
        val mpv = a.playerHelper().createPlayer(a, MpvPlayer::class.java) as MpvPlayer
        // Making mpv current by hand sends the plugin's calls to it without going through the
        // quick menu.
        mpv.setAsCurrent()
        plugin.play("b.ts", 0)
        plugin.pause()
        // The pause state is read back through the mpv property, after the player reports itself
        // initialized.
        until { mpv.takeIf { it.initialized && MPVLib.getPropertyBoolean("pause") == true } }
        plugin.resume()
        until { mpv.takeIf { MPVLib.getPropertyBoolean("pause") == false } }
        val exo = a.playerHelper().createPlayer(a, ExoPlayer2::class.java) as ExoPlayer2
        exo.setAsCurrent()
        plugin.pause()
        plugin.resume()
        plugin.setVolume(0.3f)
        // until returns the ExoPlayer itself, which is released once play-when-ready and the
        // volume match.
        until { exo.exoPlayer.takeIf { it.playWhenReady && it.volume == 0.3f } }.release()
        assertEquals(0.3f, plugin.getVolume())
    }

    @Test
    fun quickMenuSwitchesThePlayerOfTheStream() {
        val a = open()
        play(a)
        val old = a.playerHelper().current as AndroidMediaPlayer
        // The info key, on key up, is expected to start the quick menu; its intent is then used to
        // build that activity.
        a.onKeyUp(KeyEvent.KEYCODE_INFO, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_INFO))
        val menu = Robolectric.buildActivity(ActivityQuickMenu::class.java, shadowOf(a).nextStartedActivity).setup().get()
        ScreenText.find(menu, "Player").performClick()
        ScreenText.find(menu, "ExoPlayer").performClick()
        val exo = until { a.playerHelper().current as? ExoPlayer2 }
        // The new player must load the same stream URL the old one played, while the old one is
        // unprepared.
        assertEquals(old.videoUrl, until { exo.exoPlayer.currentMediaItem }.localConfiguration!!.uri.toString())
        assertFalse(old.isPrepared)
        assertSame(a.findViewById<View>(R.id.subtitle_view), exo.subtitleViewRef.get())
        exo.exoPlayer.release()
    }

    @Test
    fun newWindowLoadsItsPage() {
        val a = open()
        val first = a.view()
        loaded(first)
        first.plugin.openWebWindow("$url#w")
        until { shadowOf(a.view(2)).lastLoadedUrl.takeIf { it == "$url#w" } }
        // Opening a web window must not change what the first view has loaded.
        assertEquals(url, shadowOf(first).lastLoadedUrl)
    }

    @Test
    fun reloadDestroysTheOldViews() {
        val a = open()
        val old = a.view()
        a.reloadPortal()
        // wasDestroyCalled is a plain boolean, so takeIf turns false into null and the poll
        // continues.
        until { shadowOf(old).wasDestroyCalled().takeIf { it } }
    }

    @Test
    fun topViewTakesFocusBack() {
        val a = open()
        val view = a.view()
        a.onWindowFocusChanged(true)
        // Gaining window focus marks the top view as waiting for focus, and 250 ms of looper time
        // clears it.
        assertTrue(view.pendingFocus)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertFalse(view.pendingFocus)
        a.onWindowFocusChanged(true)
        // The clock is not advanced this time, so the key press alone is expected to clear the
        // pending focus.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0))
        until { view.takeIf { !it.pendingFocus } }
    }

    @Test
    fun loggedWarningReachesTheTopView() {
        val view = open().view()
        // The format arguments must be applied before the text reaches the page, so the evaluated
        // script contains "No signal".
        Log2.logger.warn("No %s", "signal")
        until { shadowOf(view).lastEvaluatedJavascript?.takeIf { "No signal" in it } }
    }

    @Test
    fun viewportChangesOnce() {
        val view = open().view()
        view.plugin.setViewport(640, 360, 10, 20)
        val params = until { (view.layoutParams as FrameLayout.LayoutParams).takeIf { it.width == 640 } }
        assertEquals(listOf(640, 360, 10, 20), listOf(params.width, params.height, params.leftMargin, params.topMargin))
        // Replacing the layout params by hand and sending the same viewport again proves that an
        // unchanged viewport is not applied twice.
        view.layoutParams = FrameLayout.LayoutParams(1, 1)
        view.plugin.setViewport(640, 360, 10, 20)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.layoutParams.width)
    }

    @Test
    fun errors() {
        // A portal address with no scheme is expected to end in the resolve-error toast.
        val a = open("tv.portal.example/c/")
        val view = a.view()
        until { ShadowToast.getTextOfLatestToast()?.takeIf { it == a.getString(R.string.portal_resolve_error) } }
        // A space in the path makes loadUri fail with ResolveException; it runs on the pool's
        // scope and is polled until it completes.
        val load = a.webViewPool().scope.async { view.loadUri(Uri.parse("http://tv.portal.example/a b"), false) }
        until { load.takeIf { it.isCompleted } }
        assertTrue(load.getCompletionExceptionOrNull() is ResolveException)
        assertEquals(a.getString(R.string.portal_bad_url), dialogText())
        // A connection error shows its description as the dialog message, while a host lookup
        // error opens the dedicated dialog.
        shadowOf(view).webViewClient.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", url)
        until { "refused".takeIf { it == dialogText() } }
        shadowOf(view).webViewClient.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "unknown", url)
        val dialog = until { ShadowDialog.getLatestDialog() as? HostNotFoundDialog }
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        assertFalse(dialog.isShowing)
    }

    /**
     * Shadow whose constructor throws, so every WebView creation fails in the test that installs
     * it through Config.
     */
    @Implements(WebView::class)
    class NoWebView : ShadowWebView() {
        @Implementation
        fun __constructor__(context: Context) {
            throw AndroidRuntimeException("no web view")
        }
    }

    @Test
    @Config(shadows = [NoWebView::class])
    fun webViewThatCannotBeMade() {
        val a = open()
        until { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("no web view", dialogText())
        // With no web view the video surface is expected to stay hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.video_surface)!!.visibility)
    }

    @Test
    fun userAgentRules() {
        val view = open().view()
        val profile = view.profile
        // Each call resets every agent field on the profile before set, swaps the firmware's agent
        // map, runs a load and reads the resulting agent. getCompleted rethrows if the load
        // failed.
        fun agent(agents: Map<String, String> = mapOf("default" to builtIn), set: Profile.() -> Unit): String? {
            profile.apply { customUserAgent = false; userAgent = null; userAgentKey = ""; emuDetection = false }.set()
            view.firmware = Firmware(agents)
            val run = view.webViewPool().scope.async { view.loadUri(Uri.parse(url), false) }
            until { run.takeIf { it.isCompleted } }.getCompleted()
            return view.settings.userAgentString
        }
        // The placeholder is filled when emuDetection is on and dropped when it is off.
        assertEquals("Box; Emulator/v2.0.18", agent { customUserAgent = true; userAgent = "Box%EMU_DETECTION%"; emuDetection = true })
        assertEquals("Box", agent { customUserAgent = true; userAgent = "Box%EMU_DETECTION%" })
        // A custom agent with no text yields the "-n/a-" marker.
        assertEquals("-n/a-", agent { customUserAgent = true })
        assertEquals(builtIn, agent { userAgentKey = "default" })
        // A key missing from the map falls back to the "default" entry.
        assertEquals(builtIn, agent { userAgentKey = "other" })
        assertEquals("Box", agent(mapOf("default" to builtIn, "other" to "Box")) { userAgentKey = "other" })
        // With an empty map, a set key gives the not-found marker and no key gives the not-set
        // marker.
        assertEquals("--user-agent-not-found---", agent(emptyMap()) { userAgentKey = "other" })
        assertEquals("--user-agent-not-set--", agent(emptyMap()) {})
        assertEquals(builtIn, agent {})
    }

    /**
     * Works only while the view's context is the MainActivity that made it.
     */
    private fun PortalView.webViewPool() = (context as MainActivity).webViewPool()
}
