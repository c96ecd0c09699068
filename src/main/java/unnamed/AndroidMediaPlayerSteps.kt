/*
 * Lifecycle steps of AndroidMediaPlayer around the platform MediaPlayer, plus its listeners. The
 * ready flow of MetadataUpdater joins them: preparing sets it false, the main-thread metadata step
 * sets it true, and awaitReady suspends until it is true. When MediaPlayer reports prepared,
 * StateListener marks the player prepared and launches the playback start in the player's scope.
 */
package unnamed

import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.view.SurfaceView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal fun prepareInBackground(player: AndroidMediaPlayer) {
    // Cleared first, so that a wait begun from now on needs this stream's metadata step.
    player.metadataUpdater.ready.value = false
    // The MediaPlayer is made once and then reused, so its listeners are set only here.
    if (player.mediaPlayer == null) {
        player.mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener(player.stateListener)
            setOnErrorListener(player.errorListener)
        }
    }
}

// Shows the video on the parent view when that is a surface view whose surface is there.
internal fun prepareOnMain(player: AndroidMediaPlayer) {
    val surface = (player.parentView as? SurfaceView)?.holder?.surface
    if (surface != null && surface.isValid) SwitchCallback(player, 9).invoke(surface)
}

internal fun pauseOnMain(player: AndroidMediaPlayer) {
    player.mediaPlayer?.takeIf { player.isPlaying() }?.pause()
}

internal fun resumeOnMain(player: AndroidMediaPlayer) {
    // Started only once isPrepared holds, since calling MediaPlayer.start before preparation is an
    // illegal state.
    player.mediaPlayer?.takeIf { player.isPrepared }?.start()
}

internal fun updateMetadataOnMain(player: AndroidMediaPlayer) {
    player.metadataUpdater.ready.value = true
}

internal suspend fun AndroidMediaPlayer.awaitReady() {
    metadataUpdater.ready.first { it }
}

internal fun stopPlayer(player: MediaPlayer) = player.stop()

internal fun resetPlayer(player: MediaPlayer) = player.reset()

// Playback waits until the stream's metadata has been taken in on the main thread.
class MetadataUpdater(scope: CoroutineScope, player: AndroidMediaPlayer) {
    val ready = MutableStateFlow(false)
}

class StateListener(private val player: AndroidMediaPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        player.prepared = true
        // The job goes into handlers so that cancelHandlers can stop it.
        player.handlers += player.coroutineScope.launch { PlaybackStartLambda(player.videoUrl, player, mp) }
    }
}

class ErrorListener(private val player: AndroidMediaPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        player.notifyEvent(PlayerEvent.EVENT_ERROR)
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true
    }
}

class InfoListener(player: AndroidMediaPlayer)

class SubtitleHandler

class BufferingHandler(scope: CoroutineScope, player: AndroidMediaPlayer)

class ProgressTicker(scope: CoroutineScope, player: AndroidMediaPlayer)

object TrackNameFormatter {
    /**
     * Gives the display language in the default locale, or the raw tag when no name is known: "fr"
     * gives "French" in an English locale.
     */
    fun format(trackInfo: MediaPlayer.TrackInfo): String =
        Locale.forLanguageTag(trackInfo.language).displayLanguage.ifEmpty { trackInfo.language }
}

object MulticastLockHolder {
    var multicastLock: WifiManager.MulticastLock? = null
}
