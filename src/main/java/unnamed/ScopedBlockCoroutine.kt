/*
 * Forwards the type and block unchanged to the executor's execute.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun BlockExecutor.scopedBlock(type: ExecutionType, block: suspend CoroutineScope.() -> Any?): Any? =
    execute(type, block)
