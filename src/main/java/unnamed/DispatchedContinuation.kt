/*
 * Resumes coroutines through a dispatcher while keeping thread-local context in step.
 * DispatchedContinuation stores each result as its state and then runs itself or dispatches
 * itself; takeState hands that state out once. The helpers install a context's
 * ThreadContextElements and undo them in reverse, and updateUndispatchedCompletion gives a mode 4
 * continuation the state an outer task saved.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ThreadContextElement

/** A task that a coroutine dispatcher runs. */
abstract class SchedulerTask(@JvmField var submissionTime: Long, @JvmField var blocking: Boolean) : Runnable

/** The state of a continuation that resumes with a failure. */
open class CompletedExceptionally(@JvmField val cause: Throwable)

/** A fault in the coroutine machinery itself. */
class CoroutinesInternalError(message: String, cause: Throwable) : Error(message, cause)

/** A dispatcher that failed to take a task; its cause is what the dispatcher threw. */
class DispatchException(override val cause: Throwable) : Exception(cause)

/**
 * Stands for a context with no thread elements, so restore can skip it by identity.
 */
internal val NO_THREAD_ELEMENTS = Any()

/**
 * Resumes [continuation] through [dispatcher]: resumeWith stores the state and hands this task to
 * the dispatcher, which runs it. In resume mode 4 the task runs at once on the caller's thread.
 */
internal class DispatchedContinuation<T>(
    private val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>,
    resumeMode: Int = 1,
) : DispatchedTask<T>(resumeMode), Continuation<T> {
    /** The context's thread elements, set up around each resume. */
    @JvmField val value: Any? = continuation.context.fold(ArrayList<ThreadContextElement<Any?>>()) { list, e ->
        @Suppress("UNCHECKED_CAST")
        if (e is ThreadContextElement<*>) list.add(e as ThreadContextElement<Any?>)
        list
    }
    private var state: Any? = null
    @JvmField var threadState: Any? = null

    override val context: CoroutineContext get() = continuation.context
    override fun delegate(): Continuation<T> = this
    /**
     * Clearing on take means each state is delivered once; a second take returns null.
     */
    override fun takeState(): Any? = state.also { state = null }

    override fun resumeWith(result: Result<T>) {
        // Wrapping a failure in CompletedExceptionally keeps it apart from a success whose value
        // is null or a Throwable.
        state = result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull()
        if (resumeMode == 4) {
            run()
            // A saved outer context is restored only after the run, then cleared so it is undone
            // once.
            threadState?.let { restoreThreadContext(context, it) }
            threadState = null
            return
        }
        try {
            dispatcher.dispatch(context, this)
        } catch (e: Throwable) {
            // The wrapper lets callers tell a refused dispatch from a failure inside the
            // coroutine.
            throw DispatchException(e)
        }
    }

    /** True when the thread context that an outer task left here was already given back. */
    fun hasNoThreadLocalState(): Boolean = (threadState == null).also { threadState = null }
}

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(ctx: CoroutineContext, elements: Any?): Any? {
    val list = elements as List<ThreadContextElement<Any?>>
    // The sentinel, not an empty list, tells restore there is nothing to undo.
    if (list.isEmpty()) return NO_THREAD_ELEMENTS
    // Each element is paired with the old value its update returned, e.g. [(a, sa), (b, sb)].
    return list.map { it to it.updateThreadContext(ctx) }
}

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(ctx: CoroutineContext, old: Any?) {
    // Otherwise elements are restored last first: b with sb, then a with sa.
    if (old === NO_THREAD_ELEMENTS) return
    (old as List<Pair<ThreadContextElement<Any?>, Any?>>).asReversed().forEach { (e, s) -> e.restoreThreadContext(ctx, s) }
}

/** An undispatched continuation takes the thread context that the resuming task set up. */
internal fun updateUndispatchedCompletion(c: Continuation<*>, ctx: CoroutineContext, old: Any?): DispatchedContinuation<*>? =
    (c as? DispatchedContinuation<*>)?.takeIf { it.resumeMode == 4 }?.also { it.threadState = old }
