/*
 * Runs a suspending block in the given scope and settles the CompletableDeferred with its value or
 * its thrown exception.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

object DeferredBlockCoroutine {

    suspend fun <T> invoke(
        scope: CoroutineScope,
        deferred: CompletableDeferred<T>,
        block: suspend CoroutineScope.() -> T,
    ) {
        // runCatching catches every Throwable, so a cancelled block also completes the deferred
        // exceptionally.
        val result = runCatching { scope.block() }
        val failure = result.exceptionOrNull()
        if (failure == null) {
            @Suppress("UNCHECKED_CAST")
            deferred.complete(result.getOrNull() as T)
        } else {
            deferred.completeExceptionally(failure)
        }
    }
}
