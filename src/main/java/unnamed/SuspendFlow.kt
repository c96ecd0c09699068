/*
 * Helpers that run a completion handler for a flow and guard the emitter it uses. invokeHandler
 * calls the handler with the flow's cause; if the handler throws something else, it attaches the
 * cause as suppressed so neither exception is lost. EmitterCompletion forwards emits only while
 * open and only from the coroutine whose Job it was built with. ThrowingEmitter serves where every
 * emit must rethrow an earlier failure.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/** Runs when a flow completes: with its failure, or with null. */
abstract class ErrorHandler {
    /** Set once a read behind the handler has failed with an IOException. */
    @JvmField
    var failed = false

    abstract suspend fun handle(emitter: FlowCollector<Nothing>, cause: Throwable?)
}

/** An emitter for a flow that already failed: each emit throws the failure. */
class ThrowingEmitter(private val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

/** Runs the handler; a failure of its own keeps [cause] as suppressed. */
suspend fun invokeHandler(emitter: FlowCollector<Nothing>, handler: ErrorHandler, cause: Throwable?) {
    try {
        handler.handle(emitter, cause)
    } catch (e: Throwable) {
        // Skipped when the handler rethrows the cause itself, because addSuppressed throws if an
        // exception is asked to suppress itself.
        if (cause != null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}

/** Passes emits on to the downstream emitter from the collecting coroutine until it is closed. */
class EmitterCompletion<T>(private val emitter: FlowCollector<T>, private val context: CoroutineContext) : FlowCollector<T> {
    private var closed = false

    override suspend fun emit(value: T) {
        // Comparing Job elements rejects emits from other coroutines, including children, since
        // each has its own Job. After close, every emit fails with IllegalStateException.
        check(!closed && currentCoroutineContext()[Job] === context[Job]) { "Emit after the flow completed or from another coroutine" }
        emitter.emit(value)
    }

    fun close() {
        // Only sets the flag; the wrapped emitter is not touched.
        closed = true
    }
}
