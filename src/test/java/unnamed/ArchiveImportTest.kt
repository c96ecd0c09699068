/*
 * Checks the preference that unpacks a settings archive from external files into the internal
 * settings folder. The fragment is reached by launching the settings activity with its class name
 * as an extra. A progress dialog must show while the unpacking runs off the main thread, and the
 * result must come back as a toast.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import com.telvovia.stbemu.activities.AppSettings
import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment
import java.io.File
import java.util.zip.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ArchiveImportTest {
    private val fragment = Robolectric.buildActivity(AppSettings::class.java,
        Intent().putExtra("fragment_name", MagPreferencesFragment::class.java.name)).setup().get()
        .supportFragmentManager.fragments[0] as MagPreferencesFragment
    private val context = fragment.requireContext()
    private val archive = File(context.getExternalFilesDir(null), "settings.zip")

    private fun toast(): String {
        // Runs up to 400 rounds of idling plus a 5 ms sleep, about two seconds. The work finishes
        // on another thread and only posts its toast to the main looper.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast()?.let { return it }
            Thread.sleep(5)
        }
        // fail always throws, so the cast exists only to satisfy the String return type.
        return fail("no report") as String
    }

    @Test
    fun importUnpacksInBackgroundAndReportsOnMain() {
        ZipOutputStream(archive.outputStream()).use {
            for (name in listOf("a.txt", "dir/b.txt")) { it.putNextEntry(ZipEntry(name)); it.write(name.toByteArray()) }
        }
        fragment.findPreference<Preference>("import_archive")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        assertEquals("Files unpacked: 2", toast())
        assertFalse(dialog.isShowing)
        assertEquals("dir/b.txt", File(context.filesDir, "settings/dir/b.txt").readText())
    }

    @Test
    fun earlierDialogMissingArchiveAndDisposal() {
        val import = fragment.findPreference<Preference>("import_archive")!!
        import.performClick()
        val first = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals("Unpacking the settings archive", shadowOf(first).message)
        import.performClick()
        // A second click dismisses the first dialog before starting again. No archive is written
        // in this test, so the run reports a failure.
        assertFalse(first.isShowing)
        assertTrue(toast().startsWith("Could not unpack"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        ShadowToast.reset()
        // Starts an unpack directly, then disposes the fragment's subscription. The result must be
        // dropped, so no toast arrives and the dialog of the fresh DialogOwner is left showing.
        DataHolder(DialogOwner(), fragment, File(context.filesDir, "t")).accept(archive)
        fragment.unpackSubscription.dispose()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
