/*
 * Saves the settings and profiles in one of two ways: as a timestamped JSON file in backupDir once
 * the storage permission is granted, or into a document the user creates through the system
 * picker. Another button starts RestoreSettingsActivity. Saving runs in a main scope that
 * onDestroy cancels.
 */
package com.telvovia.stbemu.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import com.seldalor.tv.R
import kotlinx.serialization.json.Json
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AppHost
import unnamed.BackupPayload
import unnamed.BaseActivity
import unnamed.PermissionHelper
import unnamed.ProfileRepository
import unnamed.SaveSettingsToFileCoroutine
import unnamed.SettingsBackupLambda
import unnamed.SettingsRepository
import unnamed.saveSettings
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The folder where backups are saved to and restored from. */
fun backupDir(context: Context) = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name))

/**
 * Saves the settings and profiles to a file or a picked document, or opens the restore list.
 */
class SaveRestoreSettingsActivity : BaseActivity() {
    // These getters build a new object on each access, and the database is fetched from the
    // settings' supplier each time.
    private val database get() = AppHost.component.settings.get().databaseSupplier.get()
    val settingsRepository get() = SettingsRepository(this)
    val profileRepository get() = ProfileRepository(database)
    val portalDataRepository get() = database.portalDataRepository()
    val remoteControlRepository get() = database.remoteControlRepository()
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_restore_settings)
        findViewById<View>(R.id.btn_save_file)!!.setOnClickListener {
            // Saves at once when requestPermissions returns true; otherwise
            // onRequestPermissionsResult saves after the permission is granted.
            if (PermissionHelper.requestPermissions(1, this, R.string.storage_permission_message)) saveToFile()
        }
        findViewById<View>(R.id.btn_save_document)!!.setOnClickListener {
            // The picker suggests the same timestamped name that a file save uses.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/json").putExtra(Intent.EXTRA_TITLE, backupName())
            startActivityForResult(intent, 1)
        }
        findViewById<View>(R.id.btn_restore)!!.setOnClickListener {
            startActivity(Intent(this, RestoreSettingsActivity::class.java))
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    // Local time to the second in yyyyMMdd_HHmmss form, so two saves within the same second get
    // the same name.
    private fun backupName() = "settings_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + ".json"

    private fun saveToFile() {
        val dir = backupDir(this)
        // mkdirs also creates any missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs()
        scope.launch { SaveSettingsToFileCoroutine.invoke(File(dir, backupName()), this@SaveRestoreSettingsActivity, true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Request code 1 is the document request made in onCreate; a cancelled picker or a missing
        // URI saves nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && uri != null) {
            // The name shown in the messages is the URI's last path segment, or the whole URI when
            // it has none.
            scope.launch { saveSettings(uri, uri.lastPathSegment ?: uri.toString()) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result with every permission granted saves, whatever its request code.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) saveToFile()
    }

    fun writeSettings(outputStream: OutputStream) {
        // Writes the whole payload as UTF-8 JSON in a single write. The stream is not closed here,
        // so the caller owns it.
        outputStream.write(Json.encodeToString(BackupPayload.serializer(), SettingsBackupLambda(this)).toByteArray())
    }

    fun showSaveResult(name: String) {
        Toast.makeText(this, getString(R.string.settings_saved, name), Toast.LENGTH_LONG).show()
    }

    fun showSaveError(e: IOException, name: String) {
        Toast.makeText(this, getString(R.string.settings_not_saved, name, e.message), Toast.LENGTH_LONG).show()
    }
}
