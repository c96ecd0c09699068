/*
 * Checks and requests storage permission groups for an activity. requestPermissions returns true
 * at once when every permission in the group is granted. Otherwise it either shows a top-aligned
 * explanation snackbar, whose action asks again, or asks directly. In both cases it returns false,
 * and the group id is passed as the request code for the activity's permission result.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

object PermissionHelper {
    /**
     * Group ids, which double as request codes, map to permissions: group 1 reads and writes
     * storage, and group 2 only reads it.
     */
    @JvmField
    val permissionGroups = hashMapOf(
        1 to listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE),
        2 to listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    )

    /**
     * Requests the permissions of group [groupId] and returns true if they are already granted.
     */
    @JvmStatic
    fun requestPermissions(groupId: Int, activity: Activity, @StringRes message: Int): Boolean {
        // An unknown id gives an empty list, and all() on it is true, so the method returns true
        // without asking.
        val permGroup = permissionGroups[groupId] ?: emptyList()
        val allGranted = permGroup.all { permission ->
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) return true
        // Only read storage is checked for a rationale, whatever the group.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity.permissionExplainSnack(activity.getString(message)) {
                setAction("Try again") {
                    // Asks for the same group with the same request code as the direct path.
                    activity.requestPermission(permGroup, groupId)
                }
                val snackView = view
                val params = snackView.layoutParams as FrameLayout.LayoutParams
                // Moves the snackbar to the top center instead of its default place.
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                snackView.layoutParams = params
                // Replaces the LENGTH_LONG set in makeSnackbar with 8000 ms.
                duration = 8000
            }.show()
        } else {
            ActivityCompat.requestPermissions(activity, permGroup.toTypedArray(), groupId)
        }
        // False means the answer arrives later in the activity's permission callback.
        return false
    }

    private fun Activity.permissionExplainSnack(text: CharSequence, block: Snackbar.() -> Unit): Snackbar {
        return window.decorView.rootView.makeSnackbar(text).apply(block)
    }

    /**
     * Creates a [Snackbar] showing [text] in a parent found from this view.
     */
    private fun View.makeSnackbar(text: CharSequence): Snackbar {
        return Snackbar.make(this, text, Snackbar.LENGTH_LONG)
    }

    /**
     * Asks again for the permissions of [permGroup].
     */
    private fun Activity.requestPermission(
        permGroup: List<String>,
        requestCode: Int
    ) {
        ActivityCompat.requestPermissions(this, permGroup.toTypedArray(), requestCode)
    }
}
