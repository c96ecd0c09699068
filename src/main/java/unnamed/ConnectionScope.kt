/*
 * Bridges Room to coroutine transactions. RoomDatabase.transaction wraps the readable or writable
 * database in a ConnectionScope and calls a body with it; TransactionBodyBlock is such a body that
 * picks the mode from isReadOnly, while RawConnectionBlock hands over the bare connection.
 * TransactionElement marks the context of a transaction begun that way.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

typealias TransactionDatabase = RoomDatabase
typealias TransactionScope = ConnectionScope

enum class TransactionMode { DEFERRED, IMMEDIATE }

/** A connection of the app's database. */
class SQLiteConnection(val db: SupportSQLiteDatabase)

/**
 * Runs work on one connection, in transactions: DEFERRED ones for reads, IMMEDIATE ones for writes.
 * A transaction belongs to the thread that began it, so an outermost one keeps a thread of its own
 * until it ends, and a nested one runs in place on that thread.
 */
class ConnectionScope(override val connection: SQLiteConnection) : RawConnectionAccessor {
    fun inTransaction() = connection.db.inTransaction()
    fun isClosed() = !connection.db.isOpen

    suspend fun <R> withTransaction(mode: TransactionMode, block: suspend ConnectionScope.() -> R): R {
        // A new single-thread executor only when no transaction is open; null keeps a nested call
        // in the caller's context.
        val thread = if (inTransaction()) null else Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        // use closes the dispatcher after the block, even when it throws; with null it closes
        // nothing.
        return thread.use {
            withContext(it ?: EmptyCoroutineContext) {
                // DEFERRED begins a read-only transaction; IMMEDIATE begins a non-exclusive one.
                if (mode == TransactionMode.DEFERRED) connection.db.beginTransactionReadOnly() else connection.db.beginTransactionNonExclusive()
                try {
                    // Success is marked only after block returns, so an exception reaches
                    // endTransaction unmarked and the work is rolled back.
                    block().also { connection.db.setTransactionSuccessful() }
                } finally {
                    connection.db.endTransaction()
                }
            }
        }
    }

    suspend fun <R> transaction(mode: TransactionMode, block: suspend ConnectionScope.() -> R) = withTransaction(mode, block)
}

/** Runs [body] on a connection of the database. */
suspend fun <R> RoomDatabase.transaction(isReadOnly: Boolean, body: suspend (ConnectionScope) -> R): R =
    body(ConnectionScope(SQLiteConnection(if (isReadOnly) openHelper.readableDatabase else openHelper.writableDatabase)))

/** Marks a coroutine that runs inside a database transaction. */
class TransactionElement : AbstractCoroutineContextElement(TransactionElement) {
    companion object Key : CoroutineContext.Key<TransactionElement>
}

/** Runs the block on the connection's raw connection, inside the transaction. */
class RawConnectionBlock(private val block: (SQLiteConnection) -> Any?) : suspend (ConnectionScope) -> Any? {
    /**
     * No transaction is begun here; the block gets the raw connection as is.
     */
    override suspend fun invoke(scope: ConnectionScope): Any? = block(scope.connection)
}

/** Runs the block, in a new transaction marked with TransactionElement when [begin] is set. */
class TransactionBodyBlock<R>(
    private val block: suspend () -> R,
    private val db: RoomDatabase,
    private val begin: Boolean,
    private val isReadOnly: Boolean,
) : suspend (ConnectionScope) -> R {
    override suspend fun invoke(scope: ConnectionScope): R {
        // Without begin, block runs in whatever transaction the caller already has, if any.
        if (!begin) return block()
        val mode = if (isReadOnly) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // The marker is added before withTransaction, so the transaction's whole body, nested
        // calls included, runs with it in context.
        return withContext(TransactionElement()) { scope.withTransaction(mode) { block() } }
    }
}
