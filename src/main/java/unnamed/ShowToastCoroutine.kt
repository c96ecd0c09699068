/*
 * Shows the message as a long toast using the owner view's context.
 */
package unnamed

import android.widget.Toast

class ShowToastCoroutine(
  private val owner: PortalView,
  private val message: String
) {

  fun run() {
    Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show()
  }
}
