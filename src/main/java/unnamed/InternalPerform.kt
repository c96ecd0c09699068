/*
 * Supplies what DBUtil.performSuspending gives a TransactionRunner: a WriteTracker over the
 * database's invalidation tracker. performSuspending opens a Room transaction, read-only when
 * asked, and runs the block through the runner on the transaction's connection. It then casts the
 * result to the caller's type.
 */
package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.delay

/** The database's side of a connection's work: its invalidation tracker. */
class InternalPerform(db: RoomDatabase) {
    val tracker = WriteTracker(db.invalidationTracker)
}

/** Before the outermost write, waits for the tracker's pending refresh; after it, refreshes the tracker's tables. */
class WriteTracker(private val tracker: InvalidationTracker) {
    val delegate get() = this

    suspend fun awaitBegin() {
        // Checks every millisecond, suspending between checks instead of blocking the thread,
        // until pendingRefresh turns false.
        while (tracker.pendingRefresh.get()) delay(1)
    }

    fun end() = tracker.refreshVersionsAsync()
}

object DBUtil {
    /** Runs the block on a connection of the database, in a transaction when asked. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R> performSuspending(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        db.transaction(isReadOnly) { TransactionRunner(inTransaction, isReadOnly, InternalPerform(db), block).invoke(it) } as R
}
