package unnamed

import android.content.SharedPreferences

/** A preferences map: keys by name to values. A frozen one can no longer be set. */
class Oe0(private val map: MutableMap<So0, Any?>, private val frozen: Boolean) {
    fun a(): Map<So0, Any?> = map

    fun e(key: So0, value: Any?) {
        check(!frozen) { "Preferences are read-only once the store holds them" }
        map[key] = value
    }

    override fun equals(other: Any?) = other is Oe0 && other.map == map
    override fun hashCode() = map.hashCode()
}

typealias MultiMap = Oe0

/** A preference key, equal by name. */
data class So0(val a: String)

object fc1 {
    fun W(name: String) = So0(name)
}

/** Copies the listed keys (all when null) of the app's shared preferences into the store once, when it starts. */
class rH0(@JvmField val a: SharedPreferences, @JvmField val b: Set<String>?) : suspend (InitializerScope) -> Unit {
    override suspend fun invoke(scope: InitializerScope) {
        scope.updateData { PreferenceFilterCoroutine.invoke(this, it as Oe0) }
    }
}
