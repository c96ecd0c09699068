/*
 * Releases an initialized mpv player's surface and native instance; the initialized flag is
 * cleared first, so a repeat call skips the detach, destroy and surface clearing.
 */
package unnamed

import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import `is`.xyz.mpv.MPVLib

class SurfaceTeardown(private val player: MpvPlayer) {

    suspend operator fun invoke() {
        player.debug()
        if (player.initialized) {
            player.initialized = false
            player.removeSurfaceCallback()
            MPVLib.detachSurface()
            MPVLib.destroy()
            player.clearSurface()
        }
    }

}
