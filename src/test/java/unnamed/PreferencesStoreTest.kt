package unnamed

import androidx.preference.PreferenceManager
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val file = File(app.filesDir, "settings.preferences")
    private val scope = CoroutineScope(Job())

    private fun map(vararg pairs: Pair<String, Any?>) = Oe0(pairs.associateTo(mutableMapOf()) { So0(it.first) to it.second }, true)

    @Test
    fun migrationCopiesListedKeysTheStoreLacks() = runBlocking<Unit> {
        nw(file, scope, StoreInitializer(null)).j(map("volume" to 5), false)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("volume", 9).putStringSet("langs", setOf("en")).putString("other", "x").apply()
        val migration = rH0(PreferenceManager.getDefaultSharedPreferences(app), setOf("volume", "langs"))
        val store = nw(file, scope, StoreInitializer(listOf(migration)))
        assertEquals(map("volume" to 5, "langs" to setOf("en")), JavaDataStorage(store).edit { })
        assertEquals(map("volume" to 5, "langs" to setOf("en")), store.i())
    }

    @Test
    fun initializerTasksRunOnceAndTheResultCarriesHashAndVersion() = runBlocking<Unit> {
        var runs = 0
        val store = nw(file, scope, StoreInitializer(null))
        val init = StoreInitializer(listOf({ s -> runs++; s.updateData { map("a" to 1) } }))
        val data = store.forEachBlock(init)
        store.forEachBlock(init)
        assertEquals(1, runs)
        assertEquals(map("a" to 1).hashCode(), data.hash)
        assertEquals(store.coordinator().getVersion(), data.version)
    }

    @Test
    fun editTransformsTheMapAndRefusesNesting() = runBlocking<Unit> {
        val storage = JavaDataStorage(nw(file, scope, StoreInitializer(null)))
        assertEquals(map("a" to 1), storage.edit { it.e(So0("a"), 1) })
        assertThrows(IllegalStateException::class.java) { runBlocking { storage.edit { runBlocking { storage.edit { } } } } }
        assertEquals(map("a" to 2), storage.edit { it.e(So0("a"), 2) })
    }

    @Test
    fun dataEmitsTheFirstReadThenFollowsTheStoreUntilItEnds() = runBlocking<Unit> {
        val store = nw(file, scope, StoreInitializer(null))
        val seen = async(start = CoroutineStart.UNDISPATCHED) { store.data.toList() }
        JavaDataStorage(store).edit { it.e(So0("a"), 1) }
        yield()
        scope.cancel()
        assertEquals(listOf(map(), map("a" to 1)), seen.await())
    }

    @Test
    fun corruptReadWritesTheCurrentDataBack() = runBlocking<Unit> {
        file.writeText("not a map")
        val store = nw(file, scope, StoreInitializer(null))
        val data = Ref.ObjectRef<Any?>().apply { element = map("a" to 1) }
        val version = Ref.IntRef()
        store.storeVersion(data, version)
        assertEquals(1, version.element)
        assertEquals(map("a" to 1), store.i())
    }

    @Test
    fun stateMessagesBecomeValuesOrFailures() = runBlocking<Unit> {
        assertEquals(listOf(1), tw(flowOf(ValueMessage(1, 1, 1))).toList())
        assertThrows(IOException::class.java) { runBlocking { tw(flowOf(Failure(IOException()))).toList() } }
        assertThrows(IllegalStateException::class.java) { runBlocking { tw(flowOf(Finished(null))).toList() } }
        assertThrows(ClosedSignal::class.java) { runBlocking { tw(flowOf("other")).toList() } }
    }
}
