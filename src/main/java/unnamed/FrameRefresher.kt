/*
 * Two single-method interfaces: a suspending refresh and a completion callback.
 */
package unnamed

fun interface FrameRefresher {
    suspend fun refresh()
}

fun interface RefreshCallback {
    fun onComplete()
}
