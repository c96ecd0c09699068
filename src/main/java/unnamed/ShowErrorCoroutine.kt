package unnamed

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

fun showWebViewError(e: Exception, activity: MainActivity) {
    androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(com.seldalor.tv.R.string.portal_webview_error).setMessage(e.message).show()
}
