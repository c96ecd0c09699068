/*
 * Passes a cue group's cues to the player's subtitle view, or returns quietly when subtitleViewRef
 * yields no view.
 */
package unnamed

import androidx.media3.common.text.CueGroup
import androidx.media3.ui.SubtitleView
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

object SetCuesCoroutine {

    operator fun invoke(player: ExoPlayer2, cueGroup: CueGroup) {
        val subtitleView = player.subtitleViewRef.get() as SubtitleView? ?: return
        subtitleView.setCues(cueGroup.cues)
    }
}
