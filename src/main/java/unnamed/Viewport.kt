/*
 * Places a portal view at a pixel rectangle in its FrameLayout, using a width and height plus left
 * and top margins.
 */
package unnamed

import android.widget.FrameLayout

data class Viewport(val x: Int, val y: Int, val width: Int, val height: Int)

/** Gives the view the viewport's size and place in its frame. */
fun applyViewport(view: PortalView, xsize: Int, ysize: Int, x: Int, y: Int) {
    /**
     * A new params object each time replaces any earlier size and margins. For example, (640, 360,
     * 100, 50) gives a 640×360 view 100 px from the left and 50 px from the top.
     */
    view.layoutParams = FrameLayout.LayoutParams(xsize, ysize).apply {
        leftMargin = x
        topMargin = y
    }
    view.requestLayoutCoroutine()
}
