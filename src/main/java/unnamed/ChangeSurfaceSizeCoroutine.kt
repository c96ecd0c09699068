/*
 * Lets callers in this package trigger the player's surface size change.
 */
package unnamed

import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer

internal fun MpvPlayer.requestSurfaceSizeChange() {
    changeSurfaceSize()
}
