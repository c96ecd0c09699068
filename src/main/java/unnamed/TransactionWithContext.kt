/*
 * Switches to the given coroutine context, then runs the block through transactionBody with the
 * same database and flags.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

public suspend fun <R> transactionWithContext(
    context: CoroutineContext,
    db: TransactionDatabase,
    inTransaction: Boolean,
    isReadOnly: Boolean,
    block: suspend () -> R,
) = withContext(context) {
    transactionBody(db, inTransaction, isReadOnly, block)
}
