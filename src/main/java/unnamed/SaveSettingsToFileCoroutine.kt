/*
 * Writes the activity's settings to a file on the IO dispatcher and reports success or failure on
 * the main thread.
 */
package unnamed

import com.telvovia.stbemu.activities.SaveRestoreSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object SaveSettingsToFileCoroutine {

    suspend fun invoke(
        outputFile: File,
        activity: SaveRestoreSettingsActivity,
        showResult: Boolean,
    ) {
        val filePath = outputFile.absolutePath
        // Only IOException is handled; a file that can't be opened throws FileNotFoundException,
        // which is an IOException, so it reaches showSaveError.
        try {
            // The file is opened on the calling dispatcher, and only the write runs on IO. use
            // closes the stream even if showing the result throws.
            FileOutputStream(outputFile).use { outputStream ->
                withContext(Dispatchers.IO) {
                    activity.writeSettings(outputStream)
                }
                // With showResult false, a successful save shows nothing.
                if (showResult) {
                    withContext(Dispatchers.Main) {
                        activity.showSaveResult(filePath)
                    }
                }
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                activity.showSaveError(e, filePath)
            }
        }
    }
}
