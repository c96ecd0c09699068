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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The preferences store: a map kept in [file], its in-memory state (h.a) and its version. The
 * first read runs the initializer's tasks; the store ends with its scope.
 */
class nw(private val file: File, @JvmField val c: CoroutineScope, @JvmField val initializer: StoreInitializer) {
    @JvmField val h = InMemoryCache()
    private val version = zZ()
    private val mutex = Mutex()
    val collectors = AtomicInteger()

    val data: Flow<Any?> = flow { dataStoreUpdate(this@nw) }

    init {
        c.coroutineContext[Job]?.invokeOnCompletion { h.a.value = Finished(it) }
    }

    /** Reads the file; an empty map when there is none. Unreadable content is corrupt. */
    fun i(): Oe0 {
        if (!file.exists()) return Oe0(mutableMapOf(), true)
        val stored = try {
            ObjectInputStream(file.inputStream()).use { it.readObject() as Map<*, *> }
        } catch (e: Exception) {
            throw ds("Unreadable preferences in $file", e)
        }
        return Oe0(stored.entries.associateTo(mutableMapOf()) { So0(it.key as String) to it.value }, true)
    }

    fun g(): zZ = version
    fun coordinator(): zZ = version

    /** Writes the data and returns the new version; with updateCache, the in-memory state follows. */
    fun j(data: Any?, updateCache: Boolean): Int {
        val map = HashMap<String, Any?>()
        (data as Oe0).a().forEach { (k, v) -> map[k.a] = v }
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(tmp.outputStream()).use { it.writeObject(map) }
        if (!tmp.renameTo(file)) throw IOException("Cannot replace $file")
        val v = version.next()
        if (updateCache) h.a.value = ValueMessage(data, data.hashCode(), v)
        return v
    }

    /** Reads the data; corrupt content is replaced by the current data (empty when none). */
    suspend fun readData(locked: Boolean): StoreData {
        val newData = Ref.ObjectRef<Any?>()
        newData.element = (h.a.value as? ValueMessage<*>)?.value ?: Oe0(mutableMapOf(), true)
        val v = Ref.IntRef()
        storeVersion(newData, v)
        return StoreData(newData.element, newData.element.hashCode(), v.element)
    }

    internal suspend fun update(update: PreferencesUpdate): MultiMap = mutex.withLock {
        val state = dw(this, true, null).invoke(c)
        if (state is Failure) throw state.exception
        val current = (state as ValueMessage<*>).value as Oe0
        val newData = update(current)
        if (newData != current) j(newData, true)
        newData
    }
}

class InMemoryCache {
    val a = MutableStateFlow<Any>(Uninitialized)
}

/** The store's version, raised by each write. */
class zZ {
    private val v = AtomicInteger()
    fun a(): Int = v.get()
    fun getVersion(): Int = v.get()
    fun next(): Int = v.incrementAndGet()
}

class ds(message: String, cause: Throwable) : IOException(message, cause)

/** Reads the store's state: the cache while it is current, else the file (running the initializer first, and again after a failure). */
class dw(private val store: nw, private val requireLock: Boolean, c: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val cached = store.h.a.value
        if (cached is Finished || (cached is ValueMessage<*> && cached.version == store.g().a())) return cached
        val state: Any = try {
            if (cached is Uninitialized || cached is Failure) store.forEachBlock(store.initializer) else store.readData(requireLock)
        } catch (e: Exception) {
            Failure(e)
        }
        store.h.a.value = state
        return state
    }
}

class Jv(private val store: nw, c: Any?) {
    fun invoke() = store.collectors.incrementAndGet()
}

class Kv(id: Int, c: Any?) {
    fun invoke(state: Any?) = state !is Finished
}

class Lv(private val start: Any?, c: Any?) {
    fun invoke(state: Any?) = state is ValueMessage<*> && state.version <= (start as ValueMessage<*>).version
}

class Mv(private val store: nw, c: Any?) {
    fun invoke() = store.collectors.decrementAndGet()
}

fun fL(action: Jv, flow: Flow<Any?>): Flow<Any?> = flow.onStart { action.invoke() }
fun oL(flow: Flow<Any?>, predicate: Kv): Flow<Any?> = flow.takeWhile { predicate.invoke(it) }
fun YU(id: Int, flow: Flow<Any?>, predicate: Lv): Flow<Any?> = flow.dropWhile { predicate.invoke(it) }
fun tw(flow: Flow<Any?>): Flow<Any?> = flow { flow.collect(DataStoreEmitter(this as FlowCollector<Any?>)) }
fun dL(flow: Flow<Any?>, action: Mv): Flow<Any?> = flow.onCompletion { action.invoke() }
