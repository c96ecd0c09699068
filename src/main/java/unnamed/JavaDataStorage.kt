/*
 * Passes preference edits to EditCoroutine, and builds each new stored value through
 * PreferencesUpdate.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** The preferences store's edit call. */
class JavaDataStorage(val dataStore: PreferencesStore) {
    val editInProgress = AtomicBoolean(false)

    suspend fun edit(transform: (MultiMap) -> Unit): MultiMap = EditCoroutine(this, transform).run()
}

/** Applies an edit to a copy of the stored map and returns the copy, frozen. */
internal class PreferencesUpdate(private val edit: EditTransformCoroutine) {
    operator fun invoke(data: MutablePreferences): MutablePreferences {
        // The edit works on an unfrozen copy, so the stored map stays as it was if the edit
        // throws. The result is copied again and frozen, so later sets throw.
        val copy = MutablePreferences(data.asMap().toMutableMap(), false)
        edit(copy)
        return MutablePreferences(copy.asMap().toMutableMap(), true)
    }
}
