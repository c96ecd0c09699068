package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The app's own settings, kept in its default shared preferences.
 */
class SettingsRepository(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    val generalSettings: GeneralSettings
        get() = GeneralSettings(prefs.getBoolean("startOnBootLaunch", false))
}

class GeneralSettings(val startOnBootLaunch: Boolean)
