/*
 * Maintains the modification log that records which tables were written: one row per tracked
 * table, each with an invalidated flag. sync applies an op to each table inside an immediate
 * transaction. TransactionBlock reads the flagged tables and clears their flags in a single pass.
 */
package unnamed

import androidx.room.RoomDatabase

typealias SyncConnection = SQLiteConnection
typealias DatabaseOwner = TableSyncer

enum class SyncOp { NO_OP, ADD, REMOVE }

/** Keeps the rows of the tracked tables in the database's modification log. */
class TableSyncer(private val db: RoomDatabase) {
    val table = "room_table_modification_log"

    /** Applies each table's op, by its index, in one transaction. */
    suspend fun sync(ops: Array<SyncOp>) = db.transaction(false) { scope ->
        scope.withTransaction(TransactionMode.IMMEDIATE) { TableSyncLambda(ops, this@TableSyncer, connection) }
    }

    companion object {
        /**
         * OR IGNORE keeps an existing row and its flag when a table is added twice; a new row
         * starts with invalidated set to 0.
         */
        fun addRow(database: TableSyncer, connection: SyncConnection, tableId: Int) =
            connection.db.execSQL("INSERT OR IGNORE INTO ${database.table} VALUES(?, 0)", arrayOf(tableId))

        /**
         * Removing a table that has no row changes nothing.
         */
        fun removeRow(database: TableSyncer, connection: SyncConnection, tableId: Int) =
            connection.db.execSQL("DELETE FROM ${database.table} WHERE table_id = ?", arrayOf(tableId))
    }
}

/** Takes the ids of the tables written since the last call and clears their marks. */
class TransactionBlock(private val owner: DatabaseOwner) : suspend (ConnectionScope) -> Set<Int> {
    override suspend fun invoke(scope: ConnectionScope): Set<Int> {
        val ids = HashSet<Int>()
        // Collects every flagged table id; for example, flags on tables 3 and 7 give {3, 7}.
        scope.connection.db.query("SELECT table_id FROM ${owner.table} WHERE invalidated = ?", arrayOf(1)).use {
            while (it.moveToNext()) ids.add(it.getInt(0))
        }
        // The flags are cleared only after they are read, and the update is skipped when no table
        // was flagged.
        if (ids.isNotEmpty()) scope.connection.db.execSQL("UPDATE ${owner.table} SET invalidated = 0 WHERE invalidated = ?", arrayOf(1))
        return ids
    }
}
