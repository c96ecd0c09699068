package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

typealias hz0 = InternalPerform

/** The database's side of a connection's work: its invalidation tracker. */
class InternalPerform(db: RoomDatabase) {
    val tracker = WriteTracker(db.invalidationTracker)
    fun d() = tracker
}

/** Before the outermost write, waits for the tracker's pending refresh; after it, refreshes the tracker's tables. */
class WriteTracker(private val tracker: InvalidationTracker) {
    val delegate get() = this
    val b get() = this

    suspend fun awaitBegin() {
        while (tracker.pendingRefresh.get()) delay(1)
    }

    suspend fun e() = awaitBegin()
    fun end() = tracker.refreshVersionsAsync()
    fun a() = end()
}

object en {
    fun d(): CompletableJob = SupervisorJob()

    /** Runs the block on a connection of the database, in a transaction when asked. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R> a0(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (hB0) -> R): R =
        db.transaction(isReadOnly) { TransactionRunner(inTransaction, isReadOnly, InternalPerform(db), block).invoke(it) } as R
}
