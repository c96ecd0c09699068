/*
 * Maps track kinds to media3 track-type constants, and wraps an ExoPlayer by delegating every call
 * to it.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

enum class TrackType(val trackType: Int) { VIDEO(C.TRACK_TYPE_VIDEO), AUDIO(C.TRACK_TYPE_AUDIO), SUBTITLES(C.TRACK_TYPE_TEXT) }

class PlayerImpl(player: ExoPlayer) : ExoPlayer by player
