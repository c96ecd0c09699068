/*
 * Tests the transaction helpers around the app's Room database inside runBlocking. It covers
 * nested transactions and invalidation, rollback on failure, work that hops threads, table-change
 * syncing against Room's modification log, and a player update. Every test uses the shared
 * database from MyTvGdn's configuration, so row counts are compared before and after rather than
 * assumed.
 */
package unnamed

import androidx.room.InvalidationTracker
import androidx.room.Room
import com.telvovia.stbemu.core.db.room.AppDatabase
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val db: AppDatabase = MyTvGdn.config().databaseSupplier.get()
    private val log = "room_table_modification_log"

    private fun count() = db.profileDao().all.size

    @Test
    fun writes() = runBlocking<Unit> {
        val changed = CountDownLatch(1)
        db.openHelper.writableDatabase
        db.invalidationTracker.addObserver(object : InvalidationTracker.Observer("profiles") {
            override fun onInvalidated(tables: Set<String>) = changed.countDown()
        })
        // The body runs as a nested transaction and reports whether it is still inside one. The
        // outer call must return true, and the UPDATE must notify the profiles observer.
        val nested = TransactionPerformContinuation({ it.db.execSQL("UPDATE profiles SET name = ? WHERE id = 1", arrayOf("new")); it.db.inTransaction() }, InternalPerform(db), true, false)
        assertTrue(DBUtil.performSuspending(db, false, true) { runBlocking { nested.invoke(ConnectionScope(it)) } as Boolean })
        assertTrue(changed.await(5, TimeUnit.SECONDS))
        assertFalse(DBUtil.performSuspending(db, true, false) { it.db.inTransaction() })
    }

    @Test
    fun transactionBody() = runBlocking<Unit> {
        assertTrue(transactionWithContext(Dispatchers.IO, db, true, false) { coroutineScope { transactionCoroutine { db.inTransaction() } } })
        assertFalse(transactionBody(db, false, true) { db.inTransaction() })
        val before = count()
        // The IOException must roll back the insert, so the row count stays the same.
        fails<IOException> { transactionBody(db, true, false) { db.profileDao().insert(Profile()); throw IOException() } }
        assertEquals(before, count())
        fails<IllegalStateException> { transactionCoroutine { 1 } }
    }

    @Test
    fun deferredRead() = runBlocking<Unit> {
        val other = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "app.db").allowMainThreadQueries().build()
        val before = count()
        // A write made through a second database built on app.db inside the transaction body must
        // show up in the count afterwards.
        transactionBody(db, true, true) { count(); other.profileDao().insert(Profile()) }
        assertEquals(before + 1, count())
        other.close()
    }

    @Test
    fun threadHop() = runBlocking<Unit> {
        val before = count()
        // The dispatcher starts a new thread for every task, so the body can resume on another
        // thread after delay and must still commit its insert.
        transactionWithContext(Executor { Thread(it).start() }.asCoroutineDispatcher(), db, true, false) { db.profileDao().insert(Profile()); delay(30) }
        assertEquals(before + 1, count())
    }

    @Test
    fun tableSync() = runBlocking<Unit> {
        val syncer = TableSyncer(db)
        syncer.sync(arrayOf(SyncOp.NO_OP, SyncOp.ADD, SyncOp.ADD))
        syncer.sync(arrayOf(SyncOp.NO_OP, SyncOp.NO_OP, SyncOp.REMOVE))
        db.openHelper.writableDatabase.execSQL("UPDATE $log SET invalidated = 1 WHERE table_id > 0")
        val refresh = DatabaseTransaction(syncer)
        // After the two syncs only table 1 is still tracked, because table 2 was added and then
        // removed. The first refresh reports {1}, and the second, with nothing newly invalidated,
        // reports an empty set.
        assertEquals(setOf(1), db.transaction(false) { refresh.run(it) })
        assertTrue(db.transaction(false) { refresh.run(it) }.isEmpty())
        val other = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
        val scope = ConnectionScope(SQLiteConnection(other.openHelper.writableDatabase))
        // Dropping the log table, and later closing the database, must both leave the refresh
        // returning an empty set rather than throwing.
        scope.connection.db.execSQL("DROP TABLE $log")
        val gone = DatabaseTransaction(TableSyncer(other))
        assertTrue(gone.run(scope).isEmpty())
        other.close()
        assertTrue(gone.run(scope).isEmpty())
    }

    @Test
    fun updatePlayer() = runBlocking<Unit> {
        val first = db.profileDao().all.first()
        PlayerRepository(PlayerQueryDao(db), PlayerUpdateDao(db)).updatePlayer(first.identity)
        // The first profile's identity must end up on the last row returned.
        assertEquals(first.identity, db.profileDao().all.last().identity)
    }
}
