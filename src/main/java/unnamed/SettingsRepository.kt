/*
 * Reads settings on demand. Each access of generalSettings builds a fresh GeneralSettings from the
 * stored start-on-boot flag, which is false when unset. loadAll returns the app component's
 * settings untyped, so callers cast the result.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The app's settings: the general ones kept in its default shared preferences, the rest in the
 * app component's Settings.
 */
class SettingsRepository(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    val generalSettings: GeneralSettings
        get() = GeneralSettings(prefs.getBoolean("startOnBootLaunch", false))

    fun loadAll(): Any = AppHost.component.settings.get()
}

class GeneralSettings(val startOnBootLaunch: Boolean)
