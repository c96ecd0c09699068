/*
 * execute runs the block through withContext and returns its result. With CALLER the context is
 * empty, so the block stays on the caller's dispatcher.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where a block runs: on the caller's dispatcher or on the IO pool. */
enum class ExecutionType(val context: CoroutineContext) { CALLER(EmptyCoroutineContext), IO(Dispatchers.IO) }

object BlockExecutor {
    suspend fun execute(type: ExecutionType, block: suspend CoroutineScope.() -> Any?): Any? = withContext(type.context, block)
}
