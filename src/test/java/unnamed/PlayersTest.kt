package unnamed

import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.SubtitleView
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import com.telvovia.stbemu.core.player.vlc.impl.VlcPlayer
import `is`.xyz.mpv.MPVLib
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.videolan.libvlc.interfaces.IMedia

@RunWith(RobolectricTestRunner::class)
class PlayersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val helper = AppHost.component.playerHelper
    private val events = mutableListOf<PlayerEvent>().also { list -> helper.eventListener = { list += it } }

    private fun <T> run(block: suspend CoroutineScope.() -> T): T {
        val result = helper.scope.async(block = block)
        until { result.isCompleted }
        return result.getCompleted()
    }

    private fun until(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    private fun <P : Player> open(type: Class<P>): P = type.cast(PlayerManagerImpl(helper).open(type))

    @Test
    fun androidPlayerStartsSeeksPausesResumesStopsAndReleases() {
        val url = "http://media.test/a.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val player = open(AndroidMediaPlayer::class.java)
        player.streamMetadata = StreamMetadata(url, 5000)
        run { player.start() }
        until { player.getCurrentPosition() == 5000L }
        assertEquals(listOf(PlayerEvent.EVENT_PREPARING, PlayerEvent.EVENT_PLAY_START), events)
        assertTrue(player.isPlaying())
        run { player.pause() }
        assertFalse(player.isPlaying())
        run { player.resume() }
        assertTrue(player.isPlaying())
        run { player.stop() }
        assertFalse(player.isPrepared)
        run { player.release() }
        assertNull(player.mediaPlayer)

        player.streamMetadata = StreamMetadata("")
        run { player.start() }
        run { player.resume() }
        assertEquals(listOf(PlayerEvent.EVENT_STOPPED, PlayerEvent.EVENT_STOPPED), events.drop(3))
    }

    private class Tracked(private val tracks: Array<TrackInfo>, var position: Int, var length: Int) : MediaPlayer() {
        override fun getTrackInfo() = tracks
        override fun getSelectedTrack(trackType: Int) = 2
        override fun getCurrentPosition() = position
        override fun getDuration() = length
    }

    private fun track(type: Int, language: String): MediaPlayer.TrackInfo =
        MediaPlayer.TrackInfo::class.java.getDeclaredConstructor(Int::class.java, MediaFormat::class.java)
            .apply { isAccessible = true }
            .newInstance(type, MediaFormat().apply { setString(MediaFormat.KEY_LANGUAGE, language) })

    @Test
    fun androidTrackIdsCountAudioTracksOnlyAndPositionsPastTheEndReadAsStart() {
        val player = open(AndroidMediaPlayer::class.java)
        val mp = Tracked(arrayOf(track(1, "und"), track(2, "en"), track(2, "fr")), 70000, 60000)
        player.mediaPlayer = mp
        player.prepared = true
        assertEquals(listOf(0 to "en", 1 to "fr"), player.getAudioPIDs().map { it.id to it.languages[0] })
        assertEquals("French", player.getAudioPID().name)
        assertEquals(0L, player.getCurrentPosition())
        mp.length = 0
        assertEquals(70000L, player.getCurrentPosition())
        player.prepared = false
        assertEquals(emptyList<TrackInfo>(), player.getAudioPIDs())
    }

    @Test
    fun exoPreparesTheStreamTurnsSubtitlesOffShowsCuesAndSetsVolume() {
        val exo = open(ExoPlayer2::class.java)
        exo.streamSettings = StreamSettings()
        exo.streamMetadata = StreamMetadata(File(context.cacheDir, "v.mp4").toURI().toString())
        run { exo.start() }
        assertEquals(exo.streamMetadata!!.url, exo.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(exo.exoPlayer.playWhenReady)
        assertTrue(C.TRACK_TYPE_TEXT in exo.exoPlayer.trackSelectionParameters.disabledTrackTypes)

        val view = SubtitleView(context)
        exo.subtitleViewRef = WeakReference(view)
        val cue = Cue.Builder().setText("Hello").build()
        exo.onCues(CueGroup(listOf(cue), 0))
        assertEquals(listOf(cue), ReflectionHelpers.getField<List<Cue>>(view, "cues"))

        exo.setVolume(0.25f)
        assertEquals(0.25f, exo.exoPlayer.volume)
        assertEquals(0.25f, exo.currentVolume)

        exo.streamMetadata = StreamMetadata("")
        run { exo.start() }
        assertEquals(listOf(PlayerEvent.EVENT_ERROR), events)
        exo.exoPlayer.release()
    }

    private fun group(mime: String, language: String) = Tracks.Group(
        TrackGroup(Format.Builder().setSampleMimeType(mime).setLanguage(language).build()),
        false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false)
    )

    @Test
    fun exoPicksDefaultTracksByIndexOrByLanguageOnce() {
        val tracks = Tracks(listOf(group(MimeTypes.AUDIO_AAC, "en"), group(MimeTypes.AUDIO_AAC, "fr"), group(MimeTypes.APPLICATION_SUBRIP, "de")))
        val exo = open(ExoPlayer2::class.java)
        exo.streamSettings = StreamSettings().apply { currentAudioTrack = 1; subtitleEnabled = true; preferredSubtitleLanguages = listOf("de", "en", "it") }
        exo.onTracksChanged(tracks)
        until { exo.ready }
        val chosen = exo.exoPlayer.trackSelectionParameters
        assertEquals(tracks.groups[1].mediaTrackGroup, chosen.overrides.values.single().mediaTrackGroup)
        assertEquals(listOf("de", "en"), chosen.preferredTextLanguages)

        exo.streamSettings!!.currentAudioTrack = 0
        run { exo.selectTracks(tracks) }
        assertEquals(chosen, exo.exoPlayer.trackSelectionParameters)

        exo.ready = false
        exo.streamSettings = StreamSettings().apply { preferredAudioLanguages = listOf("fr", "en", "de") }
        run { exo.selectTracks(tracks) }
        assertEquals(listOf("fr", "en"), exo.exoPlayer.trackSelectionParameters.preferredAudioLanguages)
        exo.exoPlayer.release()
    }

    @Test
    fun vlcAddsTheAudioStartAndSubtitleOptions() {
        val options = mutableListOf<String>()
        val media = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMedia::class.java)) { _, method, args ->
            if (method.name == "addOption") options += args[0] as String
            null
        } as IMedia
        val vlc = open(VlcPlayer::class.java)
        vlc.streamSettings = StreamSettings().apply {
            currentAudioTrack = 2; timeOffset = 90000; subtitleEnabled = true
            preferredSubtitleLanguages = listOf("en", "fr"); subtitleUri = "file:///s.srt"
        }
        vlc.applyStreamSettings(media)
        assertEquals(listOf(":audio-track-id=2", ":start-time=90", ":sub-language=en,fr", ":sub-file=file:///s.srt"), options)

        options.clear()
        vlc.streamSettings = StreamSettings().apply { preferredAudioLanguages = listOf("de", "en") }
        vlc.applyStreamSettings(media)
        assertEquals(listOf(":audio-language=de,en"), options)
        assertFalse(vlc.subtitlesEnabled)
    }

    @Test
    fun mpvCopiesAssetsResumesResizesAndTearsDownOnce() {
        val mpv = open(MpvPlayer::class.java)
        mpv.streamMetadata = StreamMetadata("http://media.test/b.ts")
        run { mpv.start() }
        assertEquals(context.assets.open("subfont.ttf").readBytes().size.toLong(), File(context.filesDir, "subfont.ttf").length())
        assertTrue(File(context.filesDir, "cacert.pem").readText().startsWith("-----BEGIN CERTIFICATE-----"))
        assertEquals("http://media.test/b.ts", MPVLib.getPropertyString("path"))
        assertEquals(context.externalCacheDir!!.absolutePath, MPVLib.getPropertyString("demuxer-cache-dir"))
        run { mpv.pause() }
        run { mpv.resume() }
        assertFalse(MPVLib.getPropertyBoolean("pause"))

        val view = mpv.surfaceView!!
        view.layout(0, 0, 640, 360)
        mpv.surfaceChanged(view.holder, 0, 640, 360)
        assertEquals("640x360", MPVLib.getPropertyString("android-surface-size"))

        run { mpv.stop() }
        run { mpv.stop() }
        assertFalse(mpv.initialized)
        assertNull(view.parent)
    }

    @Test
    fun streamCacheFallsBackToTheInternalCacheWhenTheExternalOneFails() {
        val external = context.externalCacheDir!!.parentFile!!
        external.deleteRecursively()
        external.writeText("")
        assertEquals(context.cacheDir.absolutePath, helper.streamManager.cacheDir())
    }

    @Test
    fun switchingActsOnTheCurrentPlayer() {
        run { PlayerActivator(helper, MpvPlayer::class.java).activate() }
        val mpv = helper.current as MpvPlayer
        assertTrue(mpv.initialized)
        run { helper.pause() }
        assertTrue(MPVLib.getPropertyBoolean("pause"))
        run { helper.stop() }
        assertFalse(mpv.initialized)
    }
}
