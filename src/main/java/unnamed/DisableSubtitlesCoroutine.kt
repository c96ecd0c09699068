/*
 * Turns subtitles off by selecting the disabled subtitle track id.
 */
package unnamed

import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

suspend fun ExoPlayer2.disableSubtitles() {
    selectTrack(TrackType.SUBTITLES, disabledTrackId)
}
