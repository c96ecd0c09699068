/*
 * Lets initializer tasks change a store's data before the store starts, writing each change
 * through the store. InitializerScope shares a mutex, an ended flag and the current result with
 * the code that creates it. Once that code sets ended, every further updateData call fails.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

typealias CachedStore = PreferencesStore

/** The tasks that run once before the store's first read, such as migrations. */
class StoreInitializer(var tasks: List<suspend (InitializerScope) -> Unit>?)

/** What an initializer task may do: replace the data, until the store has started. */
class InitializerScope(
    private val mutex: Mutex,
    private val ended: Ref.BooleanRef,
    private val result: Ref.ObjectRef<Any?>,
    private val store: PreferencesStore,
) {
    /**
     * The mutex runs updates one at a time, so each transform sees the result of the one before
     * it.
     */
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? = mutex.withLock {
        // Fails with IllegalStateException once the flag is set, for example when a task keeps the
        // scope and calls it later.
        check(!ended.element) { "InitializerScope.updateData must not be called after initialization" }
        val newData = transform(result.element)
        // Compared with equals: an unchanged value is not written again but is still returned.
        if (newData != result.element) {
            store.writeData(newData, false)
            result.element = newData
        }
        newData
    }
}
