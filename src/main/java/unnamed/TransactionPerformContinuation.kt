/*
 * Runs a block on a connection, optionally inside a transaction, and returns the block's result.
 */
package unnamed

internal class TransactionPerformContinuation(
    private val block: (SQLiteConnection) -> Any?,
    private val internalPerform: InternalPerform,
    private val inTransaction: Boolean,
    private val isReadOnly: Boolean
) : suspend (ConnectionScope) -> Any? {

    override suspend fun invoke(scope: ConnectionScope): Any? {
        return if (!inTransaction) {
            block(scope.connection)
        } else {
            // Read-only work uses DEFERRED and never touches the tracker; writes use IMMEDIATE.
            val transactionMode = if (isReadOnly) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
            if (!isReadOnly) {
                // The tracker begins only for the outermost write and ends once the scope has left
                // every transaction, so nested writes signal once.
                if (!scope.inTransaction()) {
                    internalPerform.tracker.delegate.awaitBegin()
                }
            }
            val returnValue: Any? = scope.withTransaction(transactionMode) {
                block(connection)
            }
            if (!isReadOnly) {
                if (!scope.inTransaction()) {
                    internalPerform.tracker.end()
                }
            }
            returnValue
        }
    }
}
