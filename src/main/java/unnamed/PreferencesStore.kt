/*
 * Persists a preferences map to a file with Java serialization and caches it in a state flow
 * stamped with a version. update holds a mutex, reads through ReadState, applies the change and
 * writes only if the result differs. writeData raises the version and can put the new data in the
 * cache with it, which ReadState then treats as current. Once the scope's job ends, the cache is
 * set to Finished, and ReadState returns that as is.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The preferences store: a map kept in [file], its in-memory state (inMemoryCache.currentState)
 * and its version. The first read runs the initializer's tasks; the store ends with its scope.
 */
class PreferencesStore(private val file: File, @JvmField val scope: CoroutineScope, @JvmField val initializer: StoreInitializer) {
    @JvmField val inMemoryCache = InMemoryCache()
    private val version = VersionCounter()
    private val mutex = Mutex()
    val collectors = AtomicInteger()

    val data: Flow<Any?> = flow { dataStoreUpdate(this@PreferencesStore) }

    init {
        scope.coroutineContext[Job]?.invokeOnCompletion { inMemoryCache.currentState.value = Finished(it) }
    }

    /** Reads the file; an empty map when there is none. Unreadable content is corrupt. */
    fun readDataFromFile(): MutablePreferences {
        if (!file.exists()) return MutablePreferences(mutableMapOf(), true)
        val stored = try {
            // A file holding anything other than a Map fails this cast and is reported as
            // corruption too.
            ObjectInputStream(file.inputStream()).use { it.readObject() as Map<*, *> }
        } catch (e: Exception) {
            throw CorruptionException("Unreadable preferences in $file", e)
        }
        // These casts run outside the try, so a non-String key surfaces as ClassCastException.
        return MutablePreferences(stored.entries.associateTo(mutableMapOf()) { PreferencesKey(it.key as String) to it.value }, true)
    }

    fun coordinator(): VersionCounter = version

    /** Writes the data and returns the new version; with updateCache, the in-memory state follows. */
    fun writeData(data: Any?, updateCache: Boolean): Int {
        val map = HashMap<String, Any?>()
        (data as MutablePreferences).asMap().forEach { (k, v) -> map[k.name] = v }
        // The data goes to a temporary file that is then renamed over the old one, so a failed
        // write leaves the previous file in place.
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(tmp.outputStream()).use { it.writeObject(map) }
        if (!tmp.renameTo(file)) throw IOException("Cannot replace $file")
        // The version rises only after the rename succeeds; starting from 0, the first write
        // returns 1.
        val v = version.next()
        if (updateCache) inMemoryCache.currentState.value = ValueMessage(data, data.hashCode(), v)
        return v
    }

    /** Reads the data; corrupt content is replaced by the current data (empty when none). */
    suspend fun readData(locked: Boolean): StoreData {
        val newData = Ref.ObjectRef<Any?>()
        newData.element = (inMemoryCache.currentState.value as? ValueMessage<*>)?.value ?: MutablePreferences(mutableMapOf(), true)
        val v = Ref.IntRef()
        // newData and v are passed as refs, so the result holds whatever storeVersion leaves in
        // them.
        storeVersion(newData, v)
        return StoreData(newData.element, newData.element.hashCode(), v.element)
    }

    internal suspend fun update(update: PreferencesUpdate): MultiMap = mutex.withLock {
        val state = ReadState(this, true).invoke(scope)
        if (state is Failure) throw state.exception
        val current = (state as ValueMessage<*>).value as MutablePreferences
        val newData = update(current)
        // An equal result skips the write, so the version and the file stay as they are.
        if (newData != current) writeData(newData, true)
        newData
    }
}

class InMemoryCache {
    val currentState = MutableStateFlow<Any>(Uninitialized)
}

/** The store's version, raised by each write. */
class VersionCounter {
    private val v = AtomicInteger()
    fun getVersion(): Int = v.get()
    fun next(): Int = v.incrementAndGet()
}

class CorruptionException(message: String, cause: Throwable) : IOException(message, cause)

/** Reads the store's state: the cache while it is current, else the file (running the initializer first, and again after a failure). */
class ReadState(private val store: PreferencesStore, private val requireLock: Boolean) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val cached = store.inMemoryCache.currentState.value
        // A cached value counts only while its version matches the counter: a write that returned
        // 3 stays current until another write raises the counter to 4.
        if (cached is Finished || (cached is ValueMessage<*> && cached.version == store.coordinator().getVersion())) return cached
        val state: Any = try {
            if (cached is Uninitialized || cached is Failure) store.forEachBlock(store.initializer) else store.readData(requireLock)
        } catch (e: Exception) {
            Failure(e)
        }
        store.inMemoryCache.currentState.value = state
        return state
    }
}
