/*
 * Loads the media source built from the stream settings into the player, or reports an error event
 * when none is built.
 */
package unnamed

import androidx.media3.exoplayer.ExoPlayer

import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

/**
 * Prepares the media source for playback.
 */
fun ExoPlayer2.prepareMediaSourceCoroutine(player: ExoPlayer, reset: Boolean, playWhenReady: Boolean) {
    prepareMediaSource(streamSettings!!)?.let {
        // The reset flag is passed as ExoPlayer's resetPosition argument.
        player.setMediaSource(it, reset)
        player.prepare()
        player.playWhenReady = playWhenReady
    } ?: run {
        AppLog.log("media source not found")
        notifyEvent(PlayerEvent.EVENT_ERROR)
    }
}
