/*
 * Declares a suspending loader taking a force flag, a source of int error codes, and a failure
 * result carrying cause and code.
 */
package unnamed

interface NetworkWatcher {
    suspend fun loadResult(force: Boolean): LoadResult
    fun errorCodeSource(): ErrorCodeSource
}

fun interface ErrorCodeSource {
    fun errorCode(): Int
}

open class LoadResult

class ErrorResult(val cause: Throwable, val errorCode: Int) : LoadResult()
