/*
 * Models the preferences store's data: MutablePreferences wraps a map keyed by PreferencesKey and
 * refuses set once frozen. SharedPreferencesMigration runs the store's current data through
 * PreferenceFilterCoroutine inside updateData.
 */
package unnamed

import android.content.SharedPreferences

/** A preferences map: keys by name to values. A frozen one can no longer be set. */
class MutablePreferences(private val map: MutableMap<PreferencesKey, Any?>, private val frozen: Boolean) {
    fun asMap(): Map<PreferencesKey, Any?> = map

    operator fun set(key: PreferencesKey, value: Any?) {
        // check throws IllegalStateException with this message, leaving the map unchanged.
        check(!frozen) { "Preferences are read-only once the store holds them" }
        map[key] = value
    }

    /**
     * Equality ignores the frozen flag: a frozen and an unfrozen instance with the same entries
     * are equal and hash alike.
     */
    override fun equals(other: Any?) = other is MutablePreferences && other.map == map
    override fun hashCode() = map.hashCode()
}

typealias MultiMap = MutablePreferences

/** A preference key, equal by name. */
data class PreferencesKey(val name: String)

/** The key of a string set preference. */
fun stringSetKey(name: String) = PreferencesKey(name)

/** Copies the listed keys (all when null) of the app's shared preferences into the store once, when it starts. */
class SharedPreferencesMigration(@JvmField val sharedPreferences: SharedPreferences, @JvmField val keysToMigrate: Set<String>?) : suspend (InitializerScope) -> Unit {
    override suspend fun invoke(scope: InitializerScope) {
        scope.updateData { PreferenceFilterCoroutine.invoke(this, it as MutablePreferences) }
    }
}
