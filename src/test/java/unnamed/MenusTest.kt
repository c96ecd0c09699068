/*
 * Drives the app's screens under Robolectric: drawer rows, settings pages, the profile list and
 * wizard, the update list, the aspect-ratio popup, keymaps and the MAC preference. Helpers re-read
 * the config, database and profiles on every access. page opens AppSettings on a fragment chosen
 * by the fragment_name extra. ScreenText finds views by their visible text, and started pops the
 * next recorded activity start.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.seldalor.tv.Activation
import com.seldalor.tv.R
import com.seldalor.tv.ScreenText
import com.telvovia.stbemu.activities.AppSettings
import com.telvovia.stbemu.activities.MainActivity
import com.telvovia.stbemu.keymap.NewKeymapActivity
import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment
import com.telvovia.stbemu.prefs.fragments.UpdateSettingsFragment
import com.telvovia.stbemu.wizards.CreateProfileWizardActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MenusTest {
    /**
     * Getters rather than stored values, so every use reads the current config, including after
     * the application's onCreate runs again.
     */
    private val settings get() = MyTvGdn.config()
    private val db get() = settings.databaseSupplier.get()
    private val profiles get() = ProfileRepository(db).getAll()
    private val common = "com.telvovia.stbemu.prefs.fragments.CommonSettingsFragment"

    private fun idle() = shadowOf(getMainLooper()).idle()
    private fun main() = buildActivity(MainActivity::class.java).setup().get()
    private fun page(fragment: String) = buildActivity(AppSettings::class.java, Intent().putExtra("fragment_name", fragment)).setup().get()
    private fun click(a: Activity, text: String) = ScreenText.find(a, text).performClick()
    /**
     * The shadow removes the intent it returns, so each call yields the next start or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    private fun fragment(page: AppSettings) = page.supportFragmentManager.fragments[0]

    /**
     * Opens the drawer without animation and clicks a row. It then gives the looper a second for
     * the closing slide before returning whatever activity the click started.
     */
    private fun drawerClick(main: MainActivity, position: Int): Intent? {
        val drawer = main.dataBinder.drawerLayout
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        main.dataBinder.drawerList.run { performItemClick(getChildAt(position), position, 0) }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll() // the frame that ends the slide
        idle()
        // Only row 0 is expected to leave the drawer open; every other row closes it.
        assertEquals(position == 0, drawer.isDrawerOpen(main.dataBinder.drawerList))
        return started(main)
    }

    @Test
    fun drawerItemsDoTheirWork() {
        val controller = buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Rows 0 to 2 open AppSettings on fragments whose names end with these names.
        for ((row, page) in listOf("AboutFragment", "MagPreferencesFragment", "CommonSettingsFragment").withIndex()) {
            assertTrue(drawerClick(main, row)!!.getStringExtra("fragment_name")!!.endsWith(page))
        }
        assertEquals(com.telvovia.stbemu.activities.SaveRestoreSettingsActivity::class.java.name, drawerClick(main, 5)!!.component!!.className)
        // With a profile set, row 3 recreates the main activity, so the controller then holds a
        // different instance.
        settings.profile = profiles[0]
        main.dataBinder.drawerList.run { performItemClick(getChildAt(3), 3, 0) }
        idle()
        assertNotSame(main, controller.get())
    }

    @Test
    fun drawerListsItsItemsInOrder() {
        val list = main().dataBinder.drawerList
        assertEquals(listOf("Help & Support", "Change current profile data", "Common settings", "Reload portal", "Keymaps",
            "Save/restore settings"), (0 until list.count).map { (list.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun choiceListChecksTheCheckedRows() {
        // Measures and lays the list out at 400 by 400 so its rows exist; the checked rows must
        // mirror the boolean array.
        val list = ChoiceListParams(arrayOf("a", "b", "c"), booleanArrayOf(false, true, false)).createListView(main())
        val spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 400, 400)
        assertEquals(listOf(false, true, false), (0..2).map { list.isItemChecked(it) })
    }

    @Test
    fun profileListPicksRemovesAndAdds() {
        val controller = buildActivity(AppSettings::class.java, Intent().putExtra("fragment_name", common)).setup()
        val page = controller.get()
        // Picking Red must survive the repeated application start and open MainActivity.
        click(page, "Red")
        (page.application as AppHost).onCreate() // a second start on the same files
        assertEquals("Red", settings.profile.name)
        assertEquals(MainActivity::class.java.name, started(page).component!!.className)
        (ScreenText.find(page, "Blue").parent as View).findViewById<View>(R.id.stb_rem_btn)!!.performClick()
        idle()
        assertFalse("Blue" in ScreenText.of(page) || profiles.any { it.name == "Blue" })
        click(page, "Add profile")
        // The wizard is built from the intent that Add profile started, and then steps through two
        // pages before saving.
        val wizard = buildActivity(CreateProfileWizardActivity::class.java, started(page)).setup().get()
        wizard.findViewById<TextView>(R.id.edit_profile_name)!!.setText("Den")
        wizard.findViewById<TextView>(R.id.edit_stalker_portal)!!.setText("http://portal.example/c/")
        for (step in listOf("Next", "Next", "Save profile")) click(wizard, step).also { idle() }
        // A pause and resume reloads the list, which then must contain the new profile.
        controller.pause().resume()
        val list = page.findViewById<ListView>(R.id.stb_list)!!
        assertTrue((0 until list.count).any { (list.getItemAtPosition(it) as Profile).name == "Den" })
    }

    @Test
    fun startOnBootSwitchMakesTheBootStartTheApp() {
        click(page(common), "Start on boot")
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Polls up to 100 times, 20 ms apart and idling the looper, until an activity start is
        // recorded.
        repeat(100) { if (shadowOf(app).peekNextStartedActivity() == null) Thread.sleep(20).also { idle() } }
        assertEquals(Activation::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun profileListKeepsNamedOrderThenOthersThenManual() {
        // A profile the user added is expected after the named bundled ones and before Custom,
        // which stays last.
        val zeta = ProfileFactory.create(main())
        zeta.mytvgdnConfigure("Zeta", "", "")
        ProfileRepository(db).insert(zeta)
        val list = page(common).findViewById<ListView>(R.id.stb_list)!!
        assertEquals(listOf("North", "South", "Red", "Blue", "Yellow", "Green", "Zeta", "Custom"),
            (0 until list.count).map { (list.getItemAtPosition(it) as Profile).name })
    }

    /**
     * Every update gets size 1536 and URL "u" plus its id. The news varargs are read as language
     * and text pairs, so an odd count throws IndexOutOfBoundsException.
     */
    private fun addUpdate(id: Long, title: String, ignored: Int, vararg news: String) {
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT INTO app_updates (id, title, size, url, ignored) VALUES (?, ?, 1536, ?, ?)", arrayOf(id, title, "u$id", ignored))
        for (i in news.indices step 2) {
            sql.execSQL("INSERT INTO app_update_news (updateId, language, text) VALUES (?, ?, ?)", arrayOf(id, news[i], news[i + 1]))
        }
    }

    @Test
    fun updatesListShowsInstallsIgnoresAndFilters() {
        addUpdate(1, "v2", 0, "en", "Fixes")
        addUpdate(2, "v3", 1)
        val page = page(UpdateSettingsFragment::class.java.name)
        // Waits, up to 100 times 20 ms, for the counter that counts only updates not ignored.
        repeat(100) { if ("New updates: 1" !in ScreenText.of(page)) { Thread.sleep(20); idle() } }
        // 1536 bytes show as 1.5 KB. The ignored v3 offers Restore, while v2 offers Ignore.
        assertTrue(ScreenText.of(page).containsAll(listOf("New updates: 1", "v2", "Size: 1.5 KB", "Ignore", "v3", "Restore")))
        assertFalse("What's new: Fixes" in ScreenText.of(page))
        // The news line stays hidden until Info is pressed.
        click(page, "Info")
        assertTrue("What's new: Fixes" in ScreenText.of(page))
        // Install starts an intent whose data is the update's URL.
        click(page, "Install")
        assertEquals("u1", started(page).dataString)
        click(page, "Ignore")
        (ScreenText.find(page, "Show only new updates").parent.parent as View).performClick()
        idle()
        assertFalse("v2" in ScreenText.of(page))
    }

    @Test
    fun newsFollowsTheAppLanguageElseEnglish() {
        addUpdate(1, "v2", 0, "en", "Fixes", "ru", "Правки")
        addUpdate(2, "v3", 0)
        val adapter = UpdateListAdapter(main())
        fun news(i: Int) = (adapter.getView(i, null, ListView(main())).tag as UpdateItemHolder).newsView.text.toString()
        // News follows settings.language, falls back to English for a language with no text, and
        // reads not available when an update has none.
        settings.language = "ru"
        assertEquals("What's new: Правки", news(0))
        settings.language = "de"
        assertEquals("What's new: Fixes", news(0))
        assertEquals("What's new: not available", news(1))
    }

    @Test
    fun pickedAspectRatioIsKeptInTheSettings() {
        main().findViewById<View>(R.id.btn_aspect_ratio)!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Menu item ids are AspectRatio ordinals. WIDE is checked at first, and picking STANDARD
        // must reach both the live settings and the stored ones.
        assertTrue(menu.findItem(AspectRatio.WIDE.ordinal).isChecked)
        menu.performIdentifierAction(AspectRatio.STANDARD.ordinal, 0)
        idle()
        assertEquals(AspectRatio.STANDARD, settings.aspectRatio)
        assertEquals(AspectRatio.STANDARD, Settings().also { SettingsStorage(main()).load(it) }.aspectRatio)
    }

    @Test
    fun keymapsOpenFromTheDrawerAndClose() {
        // Drawer row 4 starts the keymap screen, and Close must finish it.
        val keymaps = buildActivity(NewKeymapActivity::class.java, drawerClick(main(), 4)).setup().get()
        click(keymaps, "Close")
        idle()
        assertTrue(keymaps.isFinishing)
    }

    @Test
    fun macIsLockedForManagedProfilesOnly() {
        // The MAC preference is locked for the bundled North profile and editable for Custom.
        for ((name, enabled) in listOf("North" to false, "Custom" to true)) {
            settings.profile = profiles.first { it.name == name }
            val fragment = fragment(page(MagPreferencesFragment::class.java.name)) as PreferenceFragmentCompat
            assertEquals(enabled, fragment.findPreference<Preference>("mac_address")!!.isEnabled)
        }
    }
}
