/*
 * Asks the view for a new layout pass; despite its name, it does not suspend.
 */
package unnamed

import android.view.View

fun View.requestLayoutCoroutine() {
    requestLayout()
}
