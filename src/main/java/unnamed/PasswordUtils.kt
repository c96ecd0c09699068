/*
 * Gates a callback behind a dialog whose plain EditText masks its input as a password.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.seldalor.tv.R

/**
 * Asks for the settings password, when one is set, before a locked action runs.
 */
class PasswordUtils {
    fun applyLock(context: Context, lock: Boolean, onComplete: () -> Unit) {
        val password = MyTvGdn.config().password
        // A null or empty password counts as none, so the action runs at once.
        if (!lock || password.isNullOrEmpty()) {
            onComplete()
            return
        }
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        AlertDialog.Builder(context)
            .setTitle(R.string.password_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> if (input.text.toString() == password) onComplete() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
