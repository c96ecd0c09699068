/*
 * Wires the main screen's drawer: each DrawerItem pairs a title resource with a Runnable,
 * MenuItemAction routes a click through the adapter's password lock to MenuHandler.open, and open
 * maps the row's index to a screen or action.
 */
package unnamed

import android.content.Intent
import com.telvovia.stbemu.activities.AppSettings
import com.telvovia.stbemu.activities.MainActivity
import com.telvovia.stbemu.activities.SaveRestoreSettingsActivity
import com.telvovia.stbemu.keymap.NewKeymapActivity
import com.telvovia.stbemu.prefs.fragments.CommonSettingsFragment
import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment

/**
 * A drawer row: its title and what a click on it runs.
 */
class DrawerItem(val title: Int, val action: Runnable)

class ItemHolder {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DrawerListItemBinding
}

/**
 * The drawer item at index of MenuListAdapter's order; every item but the reload asks the password
 * lock first.
 */
class MenuItemAction(val adapter: MenuListAdapter, val index: Int) : Runnable {
    override fun run() {
        // The adapter's owner must be a MenuHandler, or the cast throws ClassCastException.
        adapter.applyPasswordLock(index != 2) { (adapter.owner as MenuHandler).open(index) }
    }
}

/**
 * Does the drawer items' work on the main screen.
 */
class MenuHandler(val activity: MainActivity) {
    fun open(index: Int) {
        // Indexes 0 and 1 open settings pages, 2 reloads the portal, 3 opens the keymap screen,
        // and every other index, negatives included, opens save and restore.
        when (index) {
            0 -> settingsPage(MagPreferencesFragment::class.java.name)
            1 -> settingsPage(CommonSettingsFragment::class.java.name)
            2 -> activity.reloadPortal()
            3 -> activity.startActivity(Intent(activity, NewKeymapActivity::class.java))
            else -> activity.startActivity(Intent(activity, SaveRestoreSettingsActivity::class.java))
        }
    }

    private fun settingsPage(fragment: String) {
        // The fragment class name travels as the fragment_name extra on the settings screen's
        // intent.
        activity.startActivity(Intent(activity, AppSettings::class.java).putExtra("fragment_name", fragment))
    }
}
