package unnamed

import android.content.Context

/**
 * The app's settings and the store that keeps them.
 */
class SettingsRepositoryImpl(val settings: Settings, val store: SettingsStorage)

/**
 * Keeps the settings that outlive the app, the aspect ratio, in the "settings" preferences file.
 */
class SettingsStorage(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun save(settings: Settings) {
        prefs.edit().putString("aspect_ratio", settings.aspectRatio.name).apply()
    }

    fun load(settings: Settings) {
        prefs.getString("aspect_ratio", null)?.let { settings.aspectRatio = AspectRatio.valueOf(it) }
    }
}
