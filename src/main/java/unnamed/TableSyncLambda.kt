/*
 * Walks the operations in array order and passes each position as the table index to TableSyncer's
 * add or remove call; NO_OP entries are skipped.
 */
package unnamed

internal suspend fun TableSyncLambda(
    tablesToSync: Array<SyncOp>,
    database: TableSyncer,
    connection: SyncConnection
) {
    for ((tableIndex, op) in tablesToSync.withIndex()) {
        when (op) {
            SyncOp.ADD -> TableSyncer.addRow(database, connection, tableIndex)
            SyncOp.REMOVE -> TableSyncer.removeRow(database, connection, tableIndex)
            SyncOp.NO_OP -> {
                // No operation
            }
        }
    }
}
