/*
 * Pairs a Settings with its storage, and saves or restores part of it through a private
 * preferences file. save writes three keys in one edit: the aspect ratio's enum name, the current
 * profile's id and a JSON backup. load reads them back in that order, leaves a field untouched
 * when its key is missing, and reopens the profile from the database last.
 */
package unnamed

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * The app's settings and the store that keeps them.
 */
class SettingsRepositoryImpl(val settings: Settings, val store: SettingsStorage)

/**
 * Keeps the settings that outlive the app, in the "settings" preferences file: the aspect ratio, the
 * current profile by its database id, and the fields that a backup carries.
 */
class SettingsStorage(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun save(settings: Settings) {
        // No profile is stored as id 0, which load reads as none; apply writes the file in the
        // background.
        prefs.edit().putString("aspect_ratio", settings.aspectRatio.name).putLong("profile", settings.profile?.id ?: 0)
            .putString("backup", Json.encodeToString(SettingsBackup.serializer(), backupOf(settings))).apply()
    }

    fun load(settings: Settings) {
        // The stored text must be an AspectRatio constant's name, which is what save writes.
        prefs.getString("aspect_ratio", null)?.let { settings.aspectRatio = AspectRatio.valueOf(it) }
        prefs.getString("backup", null)?.let { Json.decodeFromString(SettingsBackup.serializer(), it).restoreTo(settings) }
        val id = prefs.getLong("profile", 0)
        // Loads every profile and keeps the one with the saved id; if none matches, profile
        // becomes null.
        if (id != 0L) settings.profile = ProfileRepository(settings.databaseSupplier.get()).getAll().firstOrNull { it.id == id }
    }
}
