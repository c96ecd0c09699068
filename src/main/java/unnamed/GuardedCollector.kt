/*
 * Wraps an upstream flow so that an error handler runs after each collection: with the thrown
 * error when collection fails, or with null once it completes normally.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GuardedCollector<T>(
    private val upstream: Flow<T>,
    private val errorHandler: ErrorHandler
) : Flow<T> {
    override suspend fun collect(emitter: FlowCollector<T>) {
        try {
            upstream.collect(emitter)
        } catch (error: Throwable) {
            // Runs the handler with the failure cause, then rethrows the original error
            invokeHandler(ThrowingEmitter(error), this.errorHandler, error)
            throw error
        }
        val completion = EmitterCompletion(emitter, coroutineContext)
        try {
            this.errorHandler.handle(completion, null)
        } finally {
            // The finally block closes the completion wrapper even when the handler throws.
            completion.close()
        }
    }
}
