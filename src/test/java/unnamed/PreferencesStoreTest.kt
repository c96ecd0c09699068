/*
 * Tests a file-backed PreferencesStore and the JavaDataStorage edit wrapper: migration from shared
 * preferences, one-time initializers, retry after a failed task, nested edits, the data flow and
 * recovery from a corrupt file. Each store uses the same file and a scope that the data test
 * cancels.
 */
package unnamed

import androidx.preference.PreferenceManager
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val file = File(app.filesDir, "prefs")
    /**
     * Cancelling this scope ends the store's data flow, which lets toList in the data test return.
     */
    private val scope = CoroutineScope(Job())

    private fun map(vararg pairs: Pair<String, Any?>) = MutablePreferences(pairs.associateTo(mutableMapOf()) { PreferencesKey(it.first) to it.second }, true)
    private fun store(vararg tasks: suspend (InitializerScope) -> Unit) = PreferencesStore(file, scope, StoreInitializer(tasks.toList()))

    @Test
    fun migration() = runBlocking<Unit> {
        store().writeData(map("vol" to 5), false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putInt("vol", 9).putStringSet("langs", setOf("en")).putString("other", "x").apply()
        // The stored vol of 5 beats the shared-preferences value of 9, "langs" is copied and
        // "other" is not, because it is not in the listed keys.
        assertEquals(map("vol" to 5, "langs" to setOf("en")), JavaDataStorage(store(SharedPreferencesMigration(prefs, setOf("vol", "langs")))).edit { })
    }

    @Test
    fun initializer() = runBlocking<Unit> {
        var runs = 0
        val store = store()
        val init = StoreInitializer(listOf({ s -> runs++; s.updateData { map("a" to 1) } }))
        val data = store.forEachBlock(init)
        store.forEachBlock(init)
        // The second forEachBlock with the same initializer must not run the task again.
        assertEquals(1, runs)
        assertEquals(map("a" to 1).hashCode(), data.hash)
        assertEquals(store.coordinator().getVersion(), data.version)
    }

    @Test
    fun failedMigration() = runBlocking<Unit> {
        var failed = false
        val storage = JavaDataStorage(store({ s -> if (!failed) { failed = true; throw IOException() }; s.updateData { map("a" to 1) } }))
        // The first task run throws, so the edit fails; the next edit runs the task again and gets
        // its data.
        fails<IOException> { storage.edit { } }
        assertEquals(map("a" to 1), storage.edit { })
    }

    @Test
    fun edit() = runBlocking<Unit> {
        val storage = JavaDataStorage(store())
        // An edit started from inside another edit on the same storage must fail rather than wait.
        fails<IllegalStateException> { storage.edit { runBlocking { storage.edit { } } } }
        assertEquals(map("a" to 2), storage.edit { it[PreferencesKey("a")] = 2 })
    }

    @Test
    fun data() = runBlocking<Unit> {
        val store = store()
        // UNDISPATCHED starts collecting at once, so the empty initial value is seen before the
        // edit.
        val seen = async(start = CoroutineStart.UNDISPATCHED) { store.data.toList() }
        JavaDataStorage(store).edit { it[PreferencesKey("a")] = 1 }
        yield()
        scope.cancel()
        assertEquals(listOf(map(), map("a" to 1)), seen.await())
    }

    @Test
    fun corruptRead() = runBlocking<Unit> {
        file.writeText("not a map")
        val store = store()
        val version = Ref.IntRef()
        // A write over an unreadable file still succeeds, sets the version to 1 and replaces the
        // contents.
        store.storeVersion(Ref.ObjectRef<Any?>().apply { element = map("a" to 1) }, version)
        assertEquals(1, version.element)
        assertEquals(map("a" to 1), store.readDataFromFile())
    }
}
