/*
 * Lists the files in backupDir and restores the chosen one into the settings and the profile
 * table. Loading waits for the storage permission, either from onCreate or from the permission
 * result, and runs in a main scope that onDestroy cancels. restore reads the file and writes
 * everything in one database transaction on the IO dispatcher, then shows success or failure on
 * the main thread.
 */
package com.telvovia.stbemu.activities

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ListView
import com.seldalor.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppHost
import unnamed.BaseActivity
import unnamed.PermissionHelper
import unnamed.ProfileFactory
import unnamed.ProfileRepository
import unnamed.RestoreListAdapter
import unnamed.Settings
import unnamed.SettingsRepository
import unnamed.SettingsStorage
import unnamed.StartRestoreLoadCoroutine
import unnamed.readBackup
import unnamed.showRestoreResult
import java.io.File

class RestoreSettingsBinding(activity: RestoreSettingsActivity) {
    val filesList: ListView = activity.findViewById(R.id.files_list)!!
}

/**
 * Lists the backup files; picking one restores its settings and profiles.
 */
class RestoreSettingsActivity : BaseActivity() {
    lateinit var binding: RestoreSettingsBinding
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_settings)
        binding = RestoreSettingsBinding(this)
        val adapter = RestoreListAdapter(this)
        binding.filesList.adapter = adapter
        binding.filesList.setOnItemClickListener { _, _, position, _ -> adapter.getItem(position).restoreCallback.run(this) }
        // Loads at once when requestPermissions returns true; otherwise loading waits for
        // onRequestPermissionsResult.
        if (PermissionHelper.requestPermissions(2, this, R.string.storage_permission_message)) load()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun load() {
        scope.launch { StartRestoreLoadCoroutine(this@RestoreSettingsActivity).run() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code is not checked: any result in which every permission was granted loads
        // the list. An empty result, as when the request is interrupted, loads nothing.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) load()
    }

    fun findRestoreFiles(context: Context): List<File> =
        backupDir(context).listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()

    /** Restores the settings, and each profile into the one of the same name or a new one. */
    fun restore(name: String) {
        scope.launch {
            val success = withContext(Dispatchers.IO) {
                try {
                    val backup = readBackup(this@RestoreSettingsActivity, File(backupDir(this@RestoreSettingsActivity), name))
                    val database = AppHost.component.settings.get().databaseSupplier.get()
                    val profiles = ProfileRepository(database)
                    // An unreadable backup gives false without opening the transaction. A
                    // RuntimeException inside the transaction rolls it back and also gives false.
                    backup != null && database.runInTransaction<Boolean> {
                        val settings = SettingsRepository(this@RestoreSettingsActivity).loadAll() as Settings
                        backup.settings.restoreTo(settings)
                        val current = profiles.getAll()
                        for (entry in backup.profiles) {
                            // A current profile whose name equals the entry's playlistName is
                            // overwritten; otherwise a new profile is made. The current list is
                            // read only once, so two entries naming a profile that does not exist
                            // yet become two new profiles.
                            val profile = current.firstOrNull { it.name == entry.profile.playlistName }
                                ?: ProfileFactory.create(this@RestoreSettingsActivity)
                            entry.profile.restoreTo(profile)
                            // An id of 0 marks a profile that is not stored yet, so it is
                            // inserted; any other id is updated in place.
                            if (profile.id == 0L) profiles.insert(profile) else profiles.update(profile)
                            // Makes the settings hold the restored object rather than the profile
                            // loaded before the restore.
                            if (settings.profile?.id == profile.id) settings.profile = profile
                        }
                        SettingsStorage(this@RestoreSettingsActivity).save(settings)
                        true
                    }
                } catch (e: RuntimeException) {
                    false
                }
            }
            showRestoreResult(success)
        }
    }
}
