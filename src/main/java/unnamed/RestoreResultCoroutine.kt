/*
 * Shows a dialog saying whether settings and profiles were restored, picking title and message by
 * the flag, with one OK button using DialogClickListeners(13).
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import com.telvovia.stbemu.activities.RestoreSettingsActivity
import com.seldalor.tv.R

fun RestoreSettingsActivity.showRestoreResult(success: Boolean) {
    val builder = AlertDialog.Builder(this)
    if (success) {
        builder.setTitle(R.string.msg_success)
        builder.setMessage(R.string.settings_and_profiles_restored_message)
    } else {
        builder.setTitle(R.string.msg_error)
        builder.setMessage(R.string.settings_and_profiles_not_restored_message)
    }
    builder.setPositiveButton(R.string.btn_ok, DialogClickListeners(13)).create().show()
}
