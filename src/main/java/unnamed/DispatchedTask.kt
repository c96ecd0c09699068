/*
 * Resumes a dispatched continuation when run: it takes the stored state, decides between success,
 * failure and cancellation, and resumes the wrapped continuation inside its coroutine's thread
 * context. Subclasses supply the continuation, the state and how to read a result from it.
 * Throwables from this path are reported to the coroutine's exception handler, not rethrown.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
internal abstract class DispatchedTask<T>(
    @JvmField var resumeMode: Int
) : SchedulerTask(0L, false) {

    abstract fun delegate(): Continuation<T>

    open fun getSuccessfulResult(state: Any?): T = state as T

    open fun onCancellation(cause: CancellationException?) {}

    /**
     * By default a CompletedExceptionally state yields its cause; any other state yields null and
     * counts as success.
     */
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    fun handleFatalException(exception: Throwable) {
        val ctx = delegate().context
        val wrapper = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception)
        handleCoroutineException(ctx, wrapper)
    }

    abstract fun takeState(): Any?

    final override fun run() {
        try {
            val continuation = delegate() as DispatchedContinuation<T>
            val delegateContinuation = continuation.continuation
            val ctx = delegateContinuation.context
            // Context elements are installed before resuming so the continuation runs with them;
            // the old values are put back in finally.
            val oldMap = updateThreadContext(ctx, continuation.value)

            val undispatched = if (oldMap !== NO_THREAD_ELEMENTS) {
                updateUndispatchedCompletion(delegateContinuation, ctx, oldMap)
            } else {
                null
            }

            try {
                val jobContext = delegateContinuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // The job is looked up only when there is no exception and resumeMode is 1 or 2;
                // otherwise cancellation is not checked here.
                val job = if (exception == null) resumeMode.let { if (it == 1 || it == 2) jobContext[Job.Key] else null } else null

                val result: Result<T> = when {
                    // An inactive job overrides a successful state: its cancellation exception
                    // goes to onCancellation and becomes the resume failure.
                    job != null && !job.isActive -> {
                        val cancellation = job.getCancellationException()
                        onCancellation(cancellation)
                        Result.failure(cancellation)
                    }
                    exception != null -> Result.failure(exception)
                    else -> Result.success(getSuccessfulResult(state))
                }

                delegateContinuation.resumeWith(result)
            }
            finally {
                // When an undispatched completion still holds thread-local state, restoring is
                // left to it.
                if (undispatched == null || undispatched.hasNoThreadLocalState()) {
                    restoreThreadContext(ctx, oldMap)
                }
            }
        }
        catch (e: DispatchException) {
            // A DispatchException is reported through its cause; any other throwable is wrapped as fatal.
            handleCoroutineException(delegate().context, e.cause)
        }
        catch (ex: Throwable) {
            handleFatalException(ex)
        }
    }

}
