/*
 * Runs a suspending block only in a context that carries a TransactionElement. The block runs in
 * the caller's own context, with nothing added to it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun <R> CoroutineScope.transactionCoroutine(block: suspend () -> R): R {
    // Requires a TransactionElement in the context before running the block.
    if (coroutineContext[TransactionElement] == null) {
        throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
    }
    return block()
}
