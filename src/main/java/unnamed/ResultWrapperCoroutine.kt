/*
 * Loads the owner's result and turns any throwable into an ErrorResult carrying the current error
 * code. The flag is true on both paths.
 */
package unnamed

class ResultWrapperCoroutine(private val owner: NetworkWatcher) {
    suspend fun run(): Pair<LoadResult, Boolean> {
        try {
            return Pair(owner.loadResult(true), true)
        } catch (cause: Throwable) {
            return Pair(
                ErrorResult(cause, owner.errorCodeSource().errorCode()),
                true,
            )
        }
    }
}
