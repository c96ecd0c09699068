/*
 * Runs RestoreFilesLoader.load for the activity on the IO dispatcher; the loader switches to Main
 * itself when it fills the adapter.
 */
package unnamed

import com.telvovia.stbemu.activities.RestoreSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartRestoreLoadCoroutine(
  private val activity: RestoreSettingsActivity
) {
  suspend fun run() {
    withContext(Dispatchers.IO) { RestoreFilesLoader(activity).load() }
  }
}
