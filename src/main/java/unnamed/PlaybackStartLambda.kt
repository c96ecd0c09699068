/*
 * Starts playback for a non-empty url after the player is ready, then reports the play-start
 * event, seeks to any positive start position from metadata and begins a loop that fast-forwards
 * every 2000 ms.
 */
package unnamed

import android.media.MediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun PlaybackStartLambda(
    url: String,
    player: AndroidMediaPlayer,
    mp: MediaPlayer
) {
    if (url.isNotEmpty()) {
        player.awaitReady()

        try {
            mp.start()
        } catch (e: IllegalStateException) {
            Log.logException(e, "Cannot start playback")
            // An illegal-state failure from start skips the event, the seek and the loop entirely.
            return
        }
    }

    player.notifyEvent(PlayerEvent.EVENT_PLAY_START)

    val startPosition = player.metadata()?.startPosition

    if (startPosition != null && startPosition > 0) {
        player.seekTo(startPosition)
    }

    // Launched beside this call, not awaited, so the function returns; stop cancels it with the
    // other handlers.
    player.handlers += player.coroutineScope.launch(Dispatchers.Main) {
        while (true) {
            player.fastForward()
            delay(2000)
        }
    }
}
