/*
 * Robolectric tests of saving settings and profiles to a backup file or a picked document,
 * restoring from the backup list, and the storage-permission prompts. restoreOnly grants read
 * access, waits for the single listed backup, picks it and returns the dialog's message. await
 * idles the main looper before each check because saves and the list load finish asynchronously.
 */
package unnamed

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.seldalor.tv.R
import com.seldalor.tv.ScreenText
import com.telvovia.stbemu.activities.RestoreSettingsActivity
import com.telvovia.stbemu.activities.SaveRestoreSettingsActivity
import com.telvovia.stbemu.activities.backupDir
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import kotlinx.serialization.json.Json

@RunWith(RobolectricTestRunner::class)
class SettingsBackupTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new repository is built on every access from the current database supplier.
     */
    private val profiles get() = ProfileRepository(MyTvGdn.config().databaseSupplier.get())

    /**
     * Up to 500 tries, idling the looper before each check and sleeping 10 ms after a failed one.
     */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun north() = profiles.getAll().first { it.name == "North" }

    /** Picks the only backup in the list and returns the message of the dialog that follows. */
    private fun restoreOnly(texts: String): String {
        // Granted before the activity starts, so it lists backups instead of asking for access.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val activity = Robolectric.setupActivity(RestoreSettingsActivity::class.java)
        val list = activity.binding.filesList
        await { list.adapter.count == 1 && ScreenText.of(activity).contains(texts) }
        list.performItemClick(null, 0, 0)
        await { ShadowDialog.getLatestDialog() != null }
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun savedBackupBringsChangedProfileAndSettingsBack() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // The volume is saved as 7 and later set to 0, so only a working restore brings 7 back.
        MyTvGdn.config().volume = 7
        val save = Robolectric.setupActivity(SaveRestoreSettingsActivity::class.java)
        ScreenText.find(save, "Save to file").performClick()
        await { ShadowToast.getLatestToast() != null }
        // single() requires the save to have produced exactly one file in the backup directory.
        val file = backupDir(app).listFiles()!!.single()
        assertEquals("Settings saved: " + file.path, ShadowToast.getTextOfLatestToast())

        val changed = north()
        val url = changed.portalUrl
        changed.portalUrl = "https://changed.example"
        profiles.update(changed)
        MyTvGdn.config().volume = 0

        // The list entry is expected to show seven profiles for the saved backup.
        assertEquals("Settings and profiles restored", restoreOnly("Profiles: 7"))
        assertEquals(url, north().portalUrl)
        (app as AppHost).onCreate() // a second start on the same files
        // After the restart the restored volume must still read 7.
        assertEquals(7, MyTvGdn.config().volume)
    }

    @Test
    fun documentSaveWritesTheBackupOrShowsTheError() {
        val activity = Robolectric.setupActivity(SaveRestoreSettingsActivity::class.java)
        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(app.contentResolver)
        // The good stream collects the bytes; the bad one throws on every write.
        for ((name, stream) in listOf("good.json" to saved, "bad.json" to object : OutputStream() {
            override fun write(b: Int) = throw IOException("disk full")
        })) {
            val uri = Uri.parse("content://docs/" + name)
            resolver.registerOutputStream(uri, stream)
            ScreenText.find(activity, "Save to document").performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
            // Returns the registered URI as the document picker's result.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            await { ShadowToast.getTextOfLatestToast()?.contains(name) == true }
        }
        // The bytes written to the good document decode as a backup with seven profiles.
        assertEquals(7, Json.decodeFromString(BackupPayload.serializer(), saved.toString()).profiles.size)
        assertEquals("Could not save bad.json: disk full", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileThatIsNotABackupListsMinusOneProfilesAndFailsToRestore() {
        // Valid JSON that lacks backup fields is listed with -1 profiles and cannot be restored.
        File(backupDir(app).apply { mkdirs() }, "notes.json").writeText("{\"notes\": 1}")
        assertEquals("Settings and profiles could not be restored", restoreOnly("Profiles: -1"))
    }

    @Test
    fun permissionIsRequestedOrExplainedUnlessGranted() {
        val activity = Robolectric.setupActivity(RestoreSettingsActivity::class.java)
        val asked = shadowOf(activity).lastRequestedPermission
        // Starting without access is expected to request read permission with request code 2.
        assertEquals(2, asked.requestCode)
        assertEquals(listOf(READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        // With a rationale due, the helper returns false and shows the explanation instead of
        // asking again.
        assertFalse(PermissionHelper.requestPermissions(1, activity, R.string.storage_permission_message))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ScreenText.of(activity).contains("Storage access is needed to save and restore settings"))
        assertEquals(2, shadowOf(activity).lastRequestedPermission.requestCode)
        ScreenText.find(activity, "Try again").performClick()
        // Only "Try again" sends the request, now with the code the helper was given.
        assertEquals(1, shadowOf(activity).lastRequestedPermission.requestCode)

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Once both permissions are granted, the helper reports true.
        assertTrue(PermissionHelper.requestPermissions(1, activity, R.string.storage_permission_message))
    }
}
