package unnamed

import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

suspend fun ExoPlayer2.selectTracks(
    tracksInfo: TracksInfo
) {
    // The track list is updated on every call, even after selection is done.
    updateTrackList(tracksInfo)

    val streamSettings = getStreamSettings()
    // Default selection happens once; ready stops later calls from overriding it.
    if (ready || streamSettings == null) {
        return
    }

    selectDefaultTrack(
        TrackType.VIDEO,
        streamSettings.videoTrackIndex
    )

    val index = streamSettings.audioTrackIndex
    // A negative index means choose by the first two preferred languages.
    if (index >= 0) {
        selectDefaultTrack(
            TrackType.AUDIO,
            index
        )
    } else {
        selectAudioLanguage(
            StreamSettings.languageAt(0, streamSettings.audioLanguages),
            StreamSettings.languageAt(1, streamSettings.audioLanguages)
        )
    }

    if (streamSettings.subtitlesEnabled) {
        val subIndex = streamSettings.subtitleTrackIndex
        if (subIndex < 0) {
            selectSubtitlesLanguage(
                StreamSettings.languageAt(0, streamSettings.subtitleLanguages),
                StreamSettings.languageAt(1, streamSettings.subtitleLanguages)
            )
        } else {
            selectDefaultTrack(
                TrackType.SUBTITLES,
                subIndex
            )
        }
    }

    ready = true
}
