/*
 * Bridges portal-page JavaScript calls to the app's player. Helper and player are looked up
 * through AppHost on every call, so they follow whichever player is current.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The portal page's player calls, handed to the app's player helper and its current player.
 * Calls that wait on the player run on the helper's scope, one at a time in the order they came;
 * tracks are answered as JSON.
 */
class PlayerPlugin {
    private val helper get() = AppHost.component.playerHelper
    /**
     * Null when there is no current player or it is not a BaseMediaPlayer, so the getters fall
     * back to 0, speed 1 or an empty list.
     */
    private val player get() = helper.current as? BaseMediaPlayer
    private val calls = Mutex()

    private fun run(block: suspend () -> Unit) {
        // The mutex starts a queued call only once the previous one, including its suspensions,
        // has finished.
        helper.scope.launch { calls.withLock { block() } }
    }

    /** Plays the URL from the start position (ms) on the current player, in place of its stream. */
    @JavascriptInterface
    fun play(url: String, startPosition: Long) = run {
        // Stopping, swapping in the new stream with fresh settings, then starting makes the
        // current player play the new URL; with no current player the URL is dropped.
        helper.stop()
        helper.current?.apply { streamMetadata = StreamMetadata(url, startPosition); streamSettings = StreamSettings() }
        helper.start()
    }

    @JavascriptInterface
    fun stop() = run { helper.stop() }

    @JavascriptInterface
    fun pause() = run { helper.pause() }

    @JavascriptInterface
    fun resume() = run { helper.current?.resume() }

    @JavascriptInterface
    fun seekTo(position: Long) {
        // Seek, position, duration and speed calls skip the queue and act at once on the calling
        // thread.
        player?.seekTo(position)
    }

    @JavascriptInterface
    fun getCurrentPosition() = player?.getCurrentPosition() ?: 0L

    @JavascriptInterface
    fun getDuration() = player?.getDuration() ?: 0L

    /**
     * An ExoPlayer2 reports its own volume first; otherwise BaseMediaPlayer's value is used, and 0
     * when neither applies.
     */
    @JavascriptInterface
    fun getVolume() = (helper.current as? ExoPlayer2)?.currentVolume ?: player?.getVolume() ?: 0f

    @JavascriptInterface
    fun setVolume(volume: Float) = run {
        (helper.current as? ExoPlayer2)?.setVolume(volume)
        player?.setVolume(volume)
    }

    @JavascriptInterface
    fun getAudioPIDs() = Json.encodeToString(player?.getAudioPIDs().orEmpty())

    @JavascriptInterface
    fun getAudioPID() = player?.getAudioPID()?.let { Json.encodeToString(it) }

    @JavascriptInterface
    fun getSpeed() = player?.getSpeed() ?: 1

    @JavascriptInterface
    fun setSpeed(speed: Int) {
        player?.setSpeed(speed)
    }
}
