/*
 * Sets the volume on the wrapped exoPlayer first, then records the same value in currentVolume.
 */
package unnamed

import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2

internal class SetVolumeCoroutine(
  private val player: ExoPlayer2,
  private val volume: Float,
) {
  fun run() {
    player.exoPlayer.setVolume(volume)
    player.currentVolume = volume
  }
}
