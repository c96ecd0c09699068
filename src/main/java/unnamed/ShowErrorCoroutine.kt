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
