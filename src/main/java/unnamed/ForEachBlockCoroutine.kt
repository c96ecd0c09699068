/*
 * Seeds a shared result from the store, runs each queued initializer task against a scope holding
 * the mutex, end flag and result, then sets the flag under the mutex and returns the final value.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

suspend fun CachedStore.forEachBlock(initializer: StoreInitializer): StoreData {
    val mutex = Mutex()
    val ended = Ref.BooleanRef()
    val result = Ref.ObjectRef<Any?>()
    result.element = readData(true).value
    val contextScope = InitializerScope(mutex, ended, result, this)
    for (onContext in initializer.tasks ?: emptyList()) {
        onContext.invoke(contextScope)
    }
    initializer.tasks = null
    mutex.lock()
    try {
        ended.element = true
    } finally {
        mutex.unlock(null)
    }
    val value = result.element
    // A null result gets hash 0.
    return StoreData(value, value?.hashCode() ?: 0, coordinator().getVersion())
}
