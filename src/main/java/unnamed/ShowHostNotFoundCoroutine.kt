/*
 * Suspends until the host-not-found dialog has been dismissed.
 */
package unnamed

import com.telvovia.stb.emu.core.ui.impl.dialogs.web.HostNotFoundDialog

suspend fun HostNotFoundDialog.showHostNotFound() {
    this.awaitDismissal()
}
