package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs [block] on the caller's dispatcher and blocks the current thread until its result is ready;
 * an interrupted wait is started again.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
suspend fun <T> runBlockingBlock(block: suspend CoroutineScope.() -> T): T = coroutineScope {
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val result = CompletableDeferred<T>()
    // UNDISPATCHED starts block on this thread right away, up to its first suspension. A failure
    // completes the result too, so the wait below ends and rethrows it.
    GlobalScope.launch(dispatcher, CoroutineStart.UNDISPATCHED) {
        result.completeWith(runCatching { block() })
    }
    // If block finished without suspending, the loop is skipped.
    while (!result.isCompleted) {
        try {
            // Blocks this thread on the caller's dispatcher; an interrupted wait loops back.
            return@coroutineScope runBlocking(dispatcher) {
                result.await()
            }
        } catch (e: InterruptedException) {
            // Wait again
        }
    }
    result.getCompleted()
}
