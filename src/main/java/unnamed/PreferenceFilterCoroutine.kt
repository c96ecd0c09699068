/*
 * Copies entries from a SharedPreferencesMigration source into a copy of multiMap. It keeps only
 * keys the migration lists and skips keys multiMap already holds. Values pass through filter, copy
 * and skip stages in turn, then are written under typed keys. The result is rebuilt with true as
 * the second argument, unlike the intermediate copy.
 */
package unnamed

object PreferenceFilterCoroutine {

    suspend fun invoke(source: SharedPreferencesMigration, multiMap: MutablePreferences): MutablePreferences {
        val skipKeys = multiMap.asMap().keys.map { it.name }
        val sharedPrefsMap = source.sharedPreferences.all
        val filtered = mutableMapOf<String, Any?>()
        for ((key, value) in sharedPrefsMap) {
            val keys = source.keysToMigrate
            // A null keysToMigrate means every key matches.
            val keyMatches = keys?.contains(key) ?: true
            if (keyMatches) {
                filtered[key] = value
            }
        }
        val processed = mutableMapOf<String, Any?>()
        for ((key, value) in filtered) {
            val castValue = if (value is Set<*>) {
                // Sets are copied with toSet, detaching them from the map that getAll returned.
                value.toSet()
            } else {
                value
            }
            processed[key] = castValue
        }
        val remaining = mutableMapOf<String, Any?>()
        for ((key, value) in processed) {
            // Existing entries win, so a key present in both keeps multiMap's value.
            if (key !in skipKeys) {
                remaining[key] = value
            }
        }
        val result = MutablePreferences(multiMap.asMap().toMutableMap(), false)
        for ((key, value) in remaining) {
            // Values of any other type, including null, are dropped.
            when (value) {
                is Boolean, is Int, is Long, is Float, is String -> {
                    result[PreferencesKey(key)] = value
                }
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stringSet = value as Set<String>
                    result[stringSetKey(key)] = stringSet
                }
                else -> {}
            }
        }
        return MutablePreferences(result.asMap().toMutableMap(), true)
    }
}
