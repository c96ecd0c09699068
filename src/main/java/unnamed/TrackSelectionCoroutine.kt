/*
 * Refreshes an ExoPlayer2 track list and then, once per stream, applies the saved stream settings.
 * Video is chosen by index, audio by index or by two preferred languages, and subtitles the same
 * way when enabled.
 */
package unnamed

import androidx.media3.common.Tracks
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

suspend fun ExoPlayer2.selectTracks(
    tracks: Tracks
) {
    updateTrackList(tracks)

    val streamSettings = this.streamSettings
    // The list is refreshed on every call, but defaults are chosen only until ready is set.
    // Missing settings skip selection and leave ready unset.
    if (ready || streamSettings == null) {
        return
    }

    selectDefaultTrack(
        TrackType.VIDEO,
        streamSettings.videoTrackIndex
    )

    val index = streamSettings.currentAudioTrack
    // A negative index selects by the entries at positions 0 and 1 of the preferred audio
    // languages instead.
    if (index >= 0) {
        selectDefaultTrack(
            TrackType.AUDIO,
            index
        )
    } else {
        selectAudioLanguage(
            StreamSettings.languageAt(0, streamSettings.preferredAudioLanguages),
            StreamSettings.languageAt(1, streamSettings.preferredAudioLanguages)
        )
    }

    if (streamSettings.subtitleEnabled) {
        val subIndex = streamSettings.currentSubtitleTrack
        if (subIndex < 0) {
            selectSubtitlesLanguage(
                StreamSettings.languageAt(0, streamSettings.preferredSubtitleLanguages),
                StreamSettings.languageAt(1, streamSettings.preferredSubtitleLanguages)
            )
        } else {
            selectDefaultTrack(
                TrackType.SUBTITLES,
                subIndex
            )
        }
    }

    // Set last, so later calls only refresh the track list.
    ready = true
}
