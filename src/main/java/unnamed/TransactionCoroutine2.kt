package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun <R> CoroutineScope.transactionCoroutine(block: suspend () -> R): R {
    // Requires a jU0 element in the context before running the block.
    if (coroutineContext[jU0] == null) {
        throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
    }
    return block()
}
