package unnamed

import android.net.Uri
import com.telvovia.stbemu.activities.SaveRestoreSettingsActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SaveRestoreSettingsActivity.saveSettings(uri: Uri, fileName: String) {
    try {
        // If no stream is returned, nothing is written and neither result nor error shows.
        contentResolver.openOutputStream(uri)?.use { outputStream ->
            withContext(Dispatchers.IO) { writeSettings(outputStream) }
            withContext(Dispatchers.Main) { showSaveResult(fileName) }
        }
    } catch (e: IOException) {
        // An IOException from opening or writing the stream is reported on the main thread.
        withContext(Dispatchers.Main) { showSaveError(e, fileName) }
    }
}
