package unnamed

import androidx.appcompat.app.AlertDialog
import com.seldalor.tv.R
import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the error on the main thread.
 */
suspend fun MainActivity.showError(e: Exception) {
    // The caller may run on any dispatcher, but the dialog needs the main thread.
    withContext(Dispatchers.Main) {
        showErrorDialog(e)
    }
}

/**
 * Tells that no web view could be made, with the reason.
 */
fun showWebViewError(e: Exception, activity: MainActivity) {
    AlertDialog.Builder(activity).setTitle(R.string.portal_webview_error).setMessage(e.message).show()
}
