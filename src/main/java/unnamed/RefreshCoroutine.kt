/*
 * Runs the owner's refresh, then always signals completion, even when refresh throws.
 */
package unnamed

class RefreshCoroutine(
    private val owner: FrameRefresher,
    private val onRefreshCompleted: RefreshCallback,
) {
    suspend fun run() {
        try {
            owner.refresh()
        } finally {
            onRefreshCompleted.onComplete()
        }
    }
}
