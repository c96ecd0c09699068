/*
 * Stores a changed viewport on the view and applies it on the main dispatcher, or logs a warning
 * when it is unchanged.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ViewportUpdateCoroutine {

    suspend fun invoke(view: PortalView, xsize: Int, ysize: Int, x: Int, y: Int) {
        // Position comes first here and size second, unlike the parameter order.
        val newViewport = Viewport(x, y, xsize, ysize)

        if (view.viewport != newViewport) {
            view.viewport = newViewport
            withContext(Dispatchers.Main) {
                applyViewport(view, xsize, ysize, x, y)
            }
        } else {
            Logger.warn("Requested viewport is the same")
        }
    }
}
