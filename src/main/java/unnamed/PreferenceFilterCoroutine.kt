package unnamed

object PreferenceFilterCoroutine {

    suspend fun invoke(source: rH0, multiMap: Oe0): Oe0 {
        val skipKeys = multiMap.a().keys.map { it.a }
        val sharedPrefsMap = source.a.all
        val filtered = mutableMapOf<String, Any?>()
        for ((key, value) in sharedPrefsMap) {
            val keys = source.b
            // A null key list keeps every preference.
            val keyMatches = keys?.contains(key) ?: true
            if (keyMatches) {
                filtered[key] = value
            }
        }
        val processed = mutableMapOf<String, Any?>()
        for ((key, value) in filtered) {
            // Sets are copied, so the result holds its own set rather than the instance the
            // preferences returned.
            val castValue = if (value is Set<*>) {
                value.toSet()
            } else {
                value
            }
            processed[key] = castValue
        }
        val remaining = mutableMapOf<String, Any?>()
        for ((key, value) in processed) {
            // Keys already present in multiMap are never overwritten by preference values.
            if (key !in skipKeys) {
                remaining[key] = value
            }
        }
        val result = Oe0(multiMap.a().toMutableMap(), false)
        for ((key, value) in remaining) {
            when (value) {
                is Boolean, is Int, is Long, is Float, is String -> {
                    result.e(So0(key), value)
                }
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val stringSet = value as Set<String>
                    result.e(fc1.W(key), stringSet)
                }
                else -> {}
            }
        }
        return Oe0(result.a().toMutableMap(), true)
    }
}
