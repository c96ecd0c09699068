/*
 * Loads the backup files shown on the restore screen. It finds and reads files on the IO
 * dispatcher, one after another in the order findRestoreFiles returns them. Each file becomes a
 * RestoreFile row, and the rows go to the list's adapter on the Main dispatcher.
 */
package unnamed

import com.telvovia.stbemu.activities.RestoreSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDateTime

class RestoreFilesLoader(private val activity: RestoreSettingsActivity) {

    suspend fun load() {
        // If the list has no adapter yet, it logs and returns before searching for any files.
        val adapter = activity.binding.filesList.adapter as RestoreListAdapter?
        if (adapter == null) {
            AppLog.log("Adapter not set")
            return
        }
        val files = withContext(Dispatchers.IO) { activity.findRestoreFiles(activity) }

        val fileInfos = mutableListOf<FileEntry>()
        for (file in files) {
            // Every file found yields an entry, even when its backup is null.
            val backup = withContext(Dispatchers.IO) { readBackup(activity, file) }
            fileInfos.add(FileEntry(file, backup))
        }

        val fileItems = mutableListOf<RestoreFile>()
        for ((file, backup) in fileInfos) {
            val name = file.name
            val path = file.path
            // When backup is null, the item gets LocalDateTime.MIN and a profile count of
            // -1.
            val createdAt = backup?.header?.createdAt ?: LocalDateTime.MIN
            val profileCount = backup?.profiles?.size ?: -1
            val restoreCallback = NamedAction(name, 1)
            fileItems.add(RestoreFile(file, name, path, createdAt, profileCount, restoreCallback))
        }

        // The adapter is filled only after every file is read, and this update is switched onto
        // Main.
        withContext(Dispatchers.Main) {
            adapter.setItems(fileItems)
        }
    }
}
