/*
 * Shows an SMB listing error to the user as a long toast.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/** Tells the user what went wrong while listing an SMB server. */
class CifsOwner(private val context: Context) {
    fun notifyError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
    }
}
