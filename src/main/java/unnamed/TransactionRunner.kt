package unnamed

class TransactionRunner(
    private val inTransaction: Boolean,
    private val isReadOnly: Boolean,
    private val internalPerform: InternalPerform,
    private val block: (SQLiteConnection) -> Any?
) {

    suspend operator fun invoke(u: ConnectionScope): Any? {

        // Outside a transaction the block runs directly on the raw connection
        if (!inTransaction) {
            return block(u.connection)
        }

        // Read-only work uses a deferred transaction, writes an immediate one.
        val type = if (isReadOnly) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
        // For writes outside a transaction, this pairs with the call after the block.
        if (!isReadOnly && !u.inTransaction()) {
            internalPerform.tracker.awaitBegin()
        }
        val result = u.withTransaction(type, RawConnectionBlock(block))
        // Read-only results skip the post-write call.
        if (isReadOnly) {
            return result
        }
        if (!u.inTransaction()) {
            internalPerform.tracker.end()
        }
        return result
    }

}
