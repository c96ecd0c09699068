/*
 * Runs a block through the database's transaction call, flagging a new transaction only when one
 * is requested and none is active.
 */
package unnamed

public suspend fun <R> transactionBody(
    db: TransactionDatabase,
    inTransaction: Boolean,
    isReadOnly: Boolean,
    block: suspend () -> R,
): R {
    val startsTransaction = (!db.isOpen || !db.inTransaction()) && inTransaction
    return db.transaction(isReadOnly, TransactionBodyBlock(block, db, startsTransaction, isReadOnly))
}
