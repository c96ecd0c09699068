/*
 * Turns the player's stream settings into LibVLC media options; nothing is added when
 * streamSettings is null.
 */
package unnamed

import android.text.TextUtils

import com.telvovia.stbemu.core.player.vlc.impl.VlcPlayer

import org.videolan.libvlc.interfaces.IMedia

internal fun VlcPlayer.applyStreamSettings(media: IMedia) {
    streamSettings?.let { stream ->
        if (stream.currentAudioTrack >= 0) {
            // A track index of zero or more wins; a negative index falls back to the preferred
            // languages, joined with commas.
            media.addOption(":audio-track-id=${stream.currentAudioTrack}")
        } else {
            media.addOption(":audio-language=${TextUtils.join(",", stream.preferredAudioLanguages)}")
        }

        if (stream.timeOffset > 0) {
            // Divides by 1000, so 90000 gives 90, which start-time takes as seconds.
            val timeOffset = stream.timeOffset / 1000
            media.addOption(":start-time=$timeOffset")
        }

        if (stream.subtitleEnabled) {
            if (stream.currentSubtitleTrack >= 0) {
                media.addOption(":sub-track-id=${stream.currentSubtitleTrack}")
            } else {
                media.addOption(":sub-language=${TextUtils.join(",", stream.preferredSubtitleLanguages)}")
            }
            if (!stream.subtitleUri.isNullOrEmpty()) {
                media.addOption(":sub-file=${stream.subtitleUri}")
            }
        } else {
            // With subtitles off, no subtitle option is added and enableSubtitles(false) is called
            // instead.
            enableSubtitles(false)
        }
    }
}
