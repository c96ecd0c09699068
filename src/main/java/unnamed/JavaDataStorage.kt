package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** The preferences store's edit call. */
class JavaDataStorage(val dataStore: nw) {
    val editInProgress = AtomicBoolean(false)

    suspend fun edit(transform: (MultiMap) -> Unit): MultiMap = EditCoroutine(this, transform).run()
}

/** Applies an edit to a copy of the stored map and returns the copy, frozen. */
internal class PreferencesUpdate(private val edit: EditTransformCoroutine) {
    operator fun invoke(data: Oe0): Oe0 {
        val copy = Oe0(data.a().toMutableMap(), false)
        edit(copy)
        return Oe0(copy.a().toMutableMap(), true)
    }
}
