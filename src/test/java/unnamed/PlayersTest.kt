/*
 * Tests the player implementations (Android MediaPlayer, ExoPlayer2, VlcPlayer and MpvPlayer)
 * through the helper in h, whose event listener records every PlayerEvent. run starts a block in
 * the helper's scope and polls with until, which idles the main looper between checks, until the
 * block completes. open builds a player through PlayerManagerImpl. Later tests cover cache
 * directories, switching players and the quick menu's option list.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import android.widget.RadioButton
import androidx.media3.common.*
import androidx.media3.common.text.*
import androidx.media3.ui.SubtitleView
import com.seldalor.tv.*
import com.telvovia.stb.emu.core.ui.impl.*
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import com.telvovia.stbemu.core.player.vlc.impl.VlcPlayer
import `is`.xyz.mpv.MPVLib
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.videolan.libvlc.interfaces.IMedia
import unnamed.PlayerEvent.*

@RunWith(RobolectricTestRunner::class)
class PlayersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val h = AppHost.component.playerHelper
    // JUnit makes a new instance per test, so each test installs a fresh list as the helper's
    // listener.
    private val events = mutableListOf<PlayerEvent>().also { list -> h.eventListener = { list += it } }

    // Only waits for completion and never awaits the result, so an exception inside the block does
    // not fail the test by itself.
    private fun run(block: suspend CoroutineScope.() -> Unit) = h.scope.async(block = block).let { until { it.isCompleted } }

    private fun until(done: () -> Boolean) {
        // Up to 400 checks, each idling the main looper and sleeping 5 ms, before failing.
        repeat(400) { if (done()) return else shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) } }
        fail("timed out")
    }

    private fun menu() = Robolectric.buildActivity(ActivityQuickMenu::class.java).setup().get()

    private fun <P : Player> open(type: Class<P>): P = type.cast(PlayerManagerImpl(h).open(type))

    @Test
    fun androidPlayer() {
        val url = "http://a.test/a.mp4"
        // Registers a 60-second media entry so the shadow player can prepare this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val player = open(AndroidMediaPlayer::class.java)
        // A start position of 5000 must be reached before the events are checked.
        player.streamMetadata = StreamMetadata(url, 5000)
        run { player.start() }
        until { player.getCurrentPosition() == 5000L }
        assertEquals(listOf(EVENT_PREPARING, EVENT_PLAY_START), events)
        assertTrue(player.handlers[0].isCompleted)
        run { player.pause() }
        assertFalse(player.isPlaying())
        run { player.resume() }
        assertTrue(player.isPlaying())
        // Stopping and releasing must drop the MediaPlayer reference.
        run { player.stop(); player.release() }
        assertNull(player.mediaPlayer)

        // An empty URL makes both start and resume report EVENT_STOPPED; drop(3) skips the events
        // emitted earlier in the test.
        player.streamMetadata = StreamMetadata("")
        run { player.start(); player.resume() }
        assertEquals(listOf(EVENT_STOPPED, EVENT_STOPPED), events.drop(3))
        // The shadow fails this source with an IOException, which must surface as EVENT_ERROR.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://a.test/gone"), java.io.IOException())
        player.streamMetadata = StreamMetadata("http://a.test/gone")
        run { player.start() }
        assertEquals(EVENT_ERROR, events.last())
    }

    // A MediaPlayer with fixed tracks, selected track 2, position 70000 and an adjustable
    // duration.
    private class Tracked(private val tracks: Array<TrackInfo>, var length: Int) : MediaPlayer() {
        override fun getTrackInfo() = tracks
        override fun getSelectedTrack(trackType: Int) = 2
        override fun getCurrentPosition() = 70000
        override fun getDuration() = length
    }

    // The TrackInfo constructor is reached by reflection and made accessible; the language goes in
    // through the MediaFormat.
    private fun track(type: Int, lang: String) = MediaPlayer.TrackInfo::class.java.getDeclaredConstructor(Int::class.java, MediaFormat::class.java)
        .apply { isAccessible = true }.newInstance(type, MediaFormat().apply { setString(MediaFormat.KEY_LANGUAGE, lang) })

    @Test
    fun androidTrackIdsAndPositionPastTheEnd() {
        val player = open(AndroidMediaPlayer::class.java)
        val mp = Tracked(arrayOf(track(1, "und"), track(2, "en"), track(2, "fr")), 60000)
        player.mediaPlayer = mp
        player.prepared = true
        // Only the type-2 tracks are listed, renumbered from 0. Selected track 2 counts in the
        // full list, so it maps to French.
        assertEquals(listOf(0 to "en", 1 to "fr"), player.getAudioPIDs().map { it.id to it.languages[0] })
        assertEquals("French", player.getAudioPID().name)
        // Position 70000 past a 60000 duration reads as 0; with duration 0 the raw position is
        // returned.
        assertEquals(0L, player.getCurrentPosition())
        mp.length = 0
        assertEquals(70000L, player.getCurrentPosition())
    }

    @Test
    fun exoPlayer() {
        val exo = open(ExoPlayer2::class.java)
        exo.streamSettings = StreamSettings()
        exo.streamMetadata = StreamMetadata("file:///v.mp4")
        run { exo.start() }
        assertEquals("file:///v.mp4", exo.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Start must begin playing with text tracks disabled.
        assertTrue(exo.exoPlayer.playWhenReady && C.TRACK_TYPE_TEXT in exo.exoPlayer.trackSelectionParameters.disabledTrackTypes)
        val view = SubtitleView(context)
        exo.subtitleViewRef = WeakReference(view)
        val cues = listOf(Cue.Builder().setText("Hi").build())
        // Cues go to the SubtitleView held through the weak reference, and its cues field is read
        // by reflection.
        exo.onCues(CueGroup(cues, 0))
        assertEquals(cues, ReflectionHelpers.getField(view, "cues"))
        // An empty URL produces only EVENT_ERROR.
        exo.streamMetadata = StreamMetadata("")
        run { exo.start() }
        assertEquals(listOf(EVENT_ERROR), events)
        exo.exoPlayer.release()
    }

    // One AAC audio track in the given language, marked handled and not selected.
    private fun group(lang: String) = Tracks.Group(
        TrackGroup(Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage(lang).build()), false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false))

    @Test
    fun exoDefaultTracksByIndexOrLanguageOnce() {
        val tracks = Tracks(listOf(group("en"), group("fr")))
        val exo = open(ExoPlayer2::class.java)
        // Audio index 1 becomes an override on the second group, and the subtitle languages keep
        // only the first two.
        exo.streamSettings = StreamSettings().apply { currentAudioTrack = 1; subtitleEnabled = true; preferredSubtitleLanguages = listOf("de", "en", "it") }
        exo.onTracksChanged(tracks)
        until { exo.ready }
        val chosen = exo.exoPlayer.trackSelectionParameters
        assertEquals(tracks.groups[1].mediaTrackGroup, chosen.overrides.values.single().mediaTrackGroup)
        assertEquals(listOf("de", "en"), chosen.preferredTextLanguages)

        // A second selection with another index must not change parameters already applied.
        exo.streamSettings!!.currentAudioTrack = 0
        run { exo.selectTracks(tracks) }
        assertEquals(chosen, exo.exoPlayer.trackSelectionParameters)

        // With no index, the first two preferred audio languages are used.
        exo.ready = false
        exo.streamSettings = StreamSettings().apply { preferredAudioLanguages = listOf("fr", "en", "de") }
        run { exo.selectTracks(tracks) }
        assertEquals(listOf("fr", "en"), exo.exoPlayer.trackSelectionParameters.preferredAudioLanguages)
        exo.exoPlayer.release()
    }

    @Test
    fun vlcOptions() {
        val options = mutableListOf<String>()
        // A proxy IMedia that records the first argument of every call, which here is each option
        // string, and returns null.
        val media = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMedia::class.java)) { _, _, args -> options += args[0] as String; null } as IMedia
        val vlc = open(VlcPlayer::class.java)
        vlc.streamSettings = StreamSettings().apply {
            currentAudioTrack = 2; timeOffset = 90000; subtitleEnabled = true
            preferredSubtitleLanguages = listOf("en", "fr"); subtitleUri = "file:///s.srt"
        }
        vlc.applyStreamSettings(media)
        // timeOffset 90000 ms becomes start-time=90 seconds, and the options come in this order.
        assertEquals(listOf(":audio-track-id=2", ":start-time=90", ":sub-language=en,fr", ":sub-file=file:///s.srt"), options)

        options.clear()
        vlc.streamSettings = StreamSettings().apply { preferredAudioLanguages = listOf("de", "en") }
        vlc.applyStreamSettings(media)
        // Without an audio index the language list is used, and subtitles stay off.
        assertEquals(listOf(":audio-language=de,en"), options)
        assertFalse(vlc.subtitlesEnabled)
    }

    @Test
    fun mpvPlayer() {
        // The helper's view gets a parent, because the mpv surface is expected to join that same
        // parent.
        h.view = android.view.SurfaceView(context).also { android.widget.FrameLayout(context).addView(it) }
        val mpv = open(MpvPlayer::class.java)
        mpv.streamMetadata = StreamMetadata("b.ts")
        run { mpv.start() }
        // Start writes these two files into filesDir, and their lengths must match exactly.
        assertEquals(listOf(759720L, 1939L), listOf("subfont.ttf", "cacert.pem").map { File(context.filesDir, it).length() })
        assertEquals("b.ts", MPVLib.getPropertyString("path"))

        val view = mpv.surfaceView!!
        assertSame(h.view.parent, view.parent)
        view.layout(0, 0, 640, 360)
        // The new surface size is passed to mpv as a width-by-height string.
        mpv.surfaceChanged(view.holder, 0, 640, 360)
        assertEquals("640x360", MPVLib.getPropertyString("android-surface-size"))

        // A second stop must be harmless; after stopping, the surface is detached and the player
        // is no longer initialized.
        run { mpv.stop(); mpv.stop() }
        assertFalse(mpv.initialized || view.parent != null)
    }

    @Test
    fun streamCacheExternalElseInternal() {
        assertEquals(context.externalCacheDir!!.absolutePath, ActivityStreamManager(context).cacheDir())
        // The external cache's parent is replaced by a file, after which the internal cacheDir
        // must be used.
        context.externalCacheDir!!.parentFile!!.apply { deleteRecursively(); writeText("") }
        assertEquals(context.cacheDir.absolutePath, h.streamManager.cacheDir())
    }

    @Test
    fun switchingActsOnTheCurrentPlayer() {
        // After activation, pause and stop on the helper act on the current mpv player.
        run { PlayerActivator(h, MpvPlayer::class.java).activate() }
        val mpv = h.current as MpvPlayer
        run { h.pause() }
        assertTrue(mpv.initialized && MPVLib.getPropertyBoolean("pause"))
        run { h.stop() }
        assertFalse(mpv.initialized)
    }

    @Test
    fun quickMenuOptions() {
        val clicks = mutableListOf<Any>()
        h.createPlayer(h.context, MpvPlayer::class.java).setAsCurrent()
        h.current!!.streamSettings = StreamSettings().apply {
            // Options are keyed by the first two letters, and currentKey Fr marks French; the
            // callback records index and title.
            listOf("English", "French", "German").forEach { options[it.take(2)] = Option(it) { i, t -> clicks += i to t } }
            currentKey = "Fr"
        }
        val menu = menu()
        val options = ScreenText.find(menu, "Options")
        options.performClick()
        val list = menu.findViewById<QuickMenuDynamicList>(R.id.quick_menu_list)!!
        // Opening Options hides the other menu sections.
        menu.binding!!.run { assertTrue(listOf(layoutMenuSettings, layoutNumpad, layoutMenuExtra, layoutExtraMagKeys).all { it.visibility == android.view.View.GONE }) }
        val b = (0 until 3).map { list.binding.container.getChildAt(it) as RadioButton }
        assertEquals(listOf("Options", "Player", "English", "French", "German", "Play with English"), ScreenText.of(menu).take(6))
        assertEquals(listOf(false, true, false), b.map { it.isChecked })
        assertEquals(b[0].id, options.nextFocusRightId)
        // The first button's up and the last button's down point at themselves, and 0 means no
        // explicit target.
        assertEquals(listOf(b[0].id to 0, 0 to 0, 0 to b[2].id), b.map { it.nextFocusUpId to it.nextFocusDownId })
        assertTrue(b.all { it.nextFocusLeftId == options.id })
        // Clicking the third button passes 2 and German to its option and hides the list.
        b[2].performClick()
        assertEquals(listOf(2 to "German"), clicks)
        assertEquals(android.view.View.GONE, list.visibility)
    }
}
