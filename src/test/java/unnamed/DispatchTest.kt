/*
 * Checks coroutine plumbing, helper coroutines and Android-bound handlers under Robolectric. The
 * resume helper wraps a callback continuation in a DispatchedContinuation over an inline
 * dispatcher. It records the value or exception the body received and the thread-local value the
 * body saw. fails runs a suspending block under runBlocking and asserts the exception type it
 * throws.
 */
package unnamed

import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    private val local = ThreadLocal<String>()
    /**
     * Runs every task on the calling thread, so resumeWith finishes synchronously and got is
     * already set when resume returns.
     */
    private val inline = Executor(Runnable::run).asCoroutineDispatcher()

    /**
     * Written inside the continuation body by resume and read afterwards by dispatch to see which
     * thread-local value was installed.
     */
    private var seen: String? = null

    /**
     * The context gets local's element with "in", and mode goes straight to the
     * DispatchedContinuation. The assertNull requires local to be unset again once resumeWith
     * returns, so the element must not leak past the body.
     */
    private fun resume(mode: Int, ctx: CoroutineContext, result: Result<Int>): Any? {
        var got: Any? = null
        DispatchedContinuation(inline, Continuation<Int>(ctx + local.asContextElement("in")) { got = it.getOrElse { e -> e }; seen = local.get() }, mode).resumeWith(result)
        assertNull(local.get())
        return got
    }

    @Test
    fun dispatch() {
        // Mode 0 delivers the value 5, and seen being "in" proves the thread-local element was
        // installed while the body ran.
        assertEquals(5, resume(0, Job(), Result.success(5)))
        assertEquals("in", seen)
        assertTrue(resume(1, Job(), Result.failure(IOException())) is IOException)
        val cancelled = Job().apply { cancel() }
        // With an already cancelled Job, modes 1 and 2 replace the success with a
        // CancellationException, while mode 0 still delivers 1.
        for (mode in 1..2) assertTrue(resume(mode, cancelled, Result.success(1)) is CancellationException)
        assertEquals(1, resume(0, cancelled, Result.success(1)))
        val caught = mutableListOf<Throwable>()
        // A body that throws does not reach the caller; the test expects the context's handler to
        // get a CoroutinesInternalError whose cause is the IllegalStateException.
        val broken = Continuation<Int>(CoroutineExceptionHandler { _, e -> caught += e }) { throw IllegalStateException() }
        DispatchedContinuation(inline, broken).resumeWith(Result.success(1))
        assertTrue(caught[0] is CoroutinesInternalError && caught[0].cause is IllegalStateException)
    }

    @Test
    fun helpers() = runBlocking<Unit> {
        // The block suspends in delay, and its value 7 still comes back.
        assertEquals(7, runBlockingBlock { delay(1); 7 })
        // A throwing block completes the given deferred exceptionally instead of throwing out of
        // invoke.
        val deferred = CompletableDeferred<Int>().also { DeferredBlockCoroutine.invoke(this, it) { throw IOException() } }
        assertTrue(deferred.getCompletionExceptionOrNull() is IOException)
        val bodies = mutableListOf<String>()
        // The callback gets only the second element; with a one-element list it gets an empty
        // string, so bodies ends as body then empty.
        CommandDispatcher({ bodies += it }, listOf("cmd", "body", "more")).dispatch()
        CommandDispatcher({ bodies += it }, listOf("cmd")).dispatch()
        assertEquals(listOf("body", ""), bodies)
        var refreshed = false
        // The second lambda runs even though the first throws, and the IOException still reaches
        // the caller.
        fails<IOException> { RefreshCoroutine({ throw IOException() }, { refreshed = true }).run() }
        assertTrue(refreshed)
        val causes = mutableListOf<Throwable?>()
        val handler = object : ErrorHandler() {
            override suspend fun handle(emitter: FlowCollector<Nothing>, cause: Throwable?) { causes += cause }
        }
        // The handler runs once per collection, with null after normal completion and with the
        // thrown error before it is rethrown, giving causes of null then error.
        assertEquals(listOf(1, 2), GuardedCollector(flowOf(1, 2), handler).toList())
        val error = IOException()
        fails<IOException> { GuardedCollector(flow<Int> { throw error }, handler).toList() }
        assertEquals(listOf(null, error), causes)
    }

    /**
     * get bounds the wait at five seconds, so a hang fails the test instead of stalling the run.
     */
    @Test
    fun failedBlockingBlockRethrows() {
        // On its own thread, as the wait swallows interrupts.
        CompletableFuture.runAsync { fails<IOException> { runBlockingBlock<Unit> { throw IOException() } } }.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun handlers() = runBlocking<Unit> {
        val seen = mutableListOf<Int>()
        // The callback returns true and records what, so handlerInvoke on a message with what 3
        // must reach it.
        val events = EventHandler(Looper.getMainLooper()) { seen += it.what; true }
        events.handlerInvoke(Message.obtain(events, 3))
        assertEquals(listOf(3), seen)
        // Sending through a handler from createHandler is expected to mark the message
        // asynchronous.
        val message = Message.obtain(HandlerCompat.createHandler(Looper.getMainLooper()), Runnable {})
        message.target.sendMessage(message)
        assertTrue(message.isAsynchronous)
        val hdmi = HdmiController(HdmiControlImpl())
        // UNDISPATCHED runs hdmiControl up to its first suspension before launch returns, so it is
        // already watching when the flow is set to true; yield then lets it react.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { hdmi.hdmiControl() }
        (hdmi.hdmiController as HdmiControlImpl).state.flow.value = true
        yield()
        assertTrue(hdmi.connected)
        // runBlocking waits for its children, so the job must be cancelled for the test to end
        // while hdmiControl is still running.
        job.cancel()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        // Destroying the activity cancels a registered holder, and registering on an already
        // destroyed lifecycle leaves the holder inactive from the start.
        val scope = LifecycleOwnerHolder(activity.get().lifecycle, SupervisorJob()).apply { register() }
        activity.destroy()
        assertFalse(scope.isActive)
        assertFalse(LifecycleOwnerHolder(activity.get().lifecycle, SupervisorJob()).apply { register() }.isActive)
    }
}

/**
 * Wraps the block in runBlocking so assertThrows can test suspending code, and the reified T
 * supplies the class.
 */
inline fun <reified T : Throwable> fails(noinline block: suspend () -> Unit) {
    assertThrows(T::class.java) { runBlocking { block() } }
}
