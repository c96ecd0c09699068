package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    private val local = ThreadLocal<String>()
    private val inline = Executor(Runnable::run).asCoroutineDispatcher()

    private fun resume(mode: Int, ctx: CoroutineContext, result: Result<Int>): Pair<Result<Int>?, String?> {
        var got: Result<Int>? = null
        var seen: String? = null
        val cont = Continuation<Int>(ctx + local.asContextElement("in")) { got = it; seen = local.get() }
        DispatchedContinuation(inline, cont, mode).resumeWith(result)
        assertNull(local.get())
        return got to seen
    }

    @Test
    fun taskResumesWithItsStateInTheThreadContext() {
        assertEquals(Result.success(5) to "in", resume(0, Job(), Result.success(5)))
        assertTrue(resume(1, Job(), Result.failure(IOException())).first!!.exceptionOrNull() is IOException)
        val cancelled = Job().apply { cancel() }
        for (mode in listOf(1, 2)) assertTrue(resume(mode, cancelled, Result.success(1)).first!!.exceptionOrNull() is CancellationException)
        assertEquals(1, resume(0, cancelled, Result.success(1)).first!!.getOrNull())
    }

    @Test
    fun machineryFaultsGoToTheExceptionHandler() {
        val caught = mutableListOf<Throwable>()
        val handler = CoroutineExceptionHandler { _, e -> caught += e }
        val broken = Continuation<Int>(handler) { throw IllegalStateException("resume") }
        DispatchedContinuation(inline, broken).resumeWith(Result.success(1))
        assertTrue(caught[0] is cs && caught[0].cause is IllegalStateException)
        val refusing = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = throw IOException("refused")
        }
        DispatchedContinuation(inline, DispatchedContinuation(refusing, broken)).resumeWith(Result.success(1))
        assertEquals("refused", caught[1].message)
    }

    @Test
    fun coroutineHelpersDoTheirCallersWork() = runBlocking<Unit> {
        assertEquals(7, runBlockingBlock { delay(1); 7 })
        val deferred = CompletableDeferred<Int>()
        DeferredBlockCoroutine.invoke(this, deferred) { throw IOException() }
        assertTrue(deferred.getCompletionExceptionOrNull() is IOException)
        assertNotEquals(Thread.currentThread(), BlockExecutor.scopedBlock(ExecutionType.IO) { Thread.currentThread() })
        val bodies = mutableListOf<String>()
        CommandDispatcher({ bodies += it }, listOf("cmd", "body", "more")).dispatch()
        CommandDispatcher({ bodies += it }, listOf("cmd")).dispatch()
        assertEquals(listOf("body", ""), bodies)
        var refreshed = false
        assertThrows(IOException::class.java) { runBlocking { RefreshCoroutine({ throw IOException() }, { refreshed = true }).run() } }
        assertTrue(refreshed)
        val failing = object : NetworkWatcher {
            override suspend fun loadResult(force: Boolean): LoadResult = throw IOException()
            override fun errorCodeSource() = ErrorCodeSource { 404 }
        }
        val (result, _) = ResultWrapperCoroutine(failing).run()
        assertEquals(404, (result as ErrorResult).errorCode)
        val holder = Ref.ObjectRef<Any?>()
        FetchElementCoroutine(holder) { "conn" }.run()
        assertEquals("conn", holder.element)
        assertThrows(NullPointerException::class.java) { runBlocking { RequestHandler(RequestRouter()).handle() } }
    }

    @Test
    fun guardedCollectorRunsItsHandlerOnce() = runBlocking<Unit> {
        val causes = mutableListOf<Throwable?>()
        val handler = ErrorHandler { _, cause -> causes += cause }
        assertEquals(listOf(1, 2), GuardedCollector(flowOf(1, 2), handler).toList())
        val error = IOException()
        assertThrows(IOException::class.java) { runBlocking { GuardedCollector(flow<Int> { throw error }, handler).toList() } }
        assertEquals(listOf(null, error), causes)
    }

    @Test
    fun handlersAndStateCollectionRunOnTheirLoopers() = runBlocking<Unit> {
        val seen = mutableListOf<Int>()
        val events = EventHandler(Looper.getMainLooper()) { if (it.what < 0) throw IOException(); seen += it.what; true }
        events.handlerInvoke(Message.obtain(events, 3))
        assertEquals(listOf(3), seen)
        assertThrows(IOException::class.java) { runBlocking { events.handlerInvoke(Message.obtain(events, -1)) } }
        val message = Message.obtain(HandlerCompat.createHandler(Looper.getMainLooper()), Runnable {})
        message.target.sendMessage(message)
        assertTrue(message.isAsynchronous)
        val impl = HdmiControlImpl()
        val hdmi = HdmiController(impl)
        val job = launch(start = CoroutineStart.UNDISPATCHED) { hdmi.hdmiControl() }
        impl.state.flow.value = true
        yield()
        assertTrue(hdmi.connected)
        job.cancel()
    }

    @Test
    fun lifecycleScopeEndsWithItsOwner() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val scope = LifecycleOwnerHolder(activity.get().lifecycle, SupervisorJob())
        scope.register()
        assertTrue(scope.isActive)
        activity.destroy()
        assertFalse(scope.isActive)
        val late = LifecycleOwnerHolder(activity.get().lifecycle, SupervisorJob())
        late.register()
        assertFalse(late.isActive)
    }
}
