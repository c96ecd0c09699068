/*
 * Pauses the host's active player, and does nothing when there is none.
 */
package unnamed

internal suspend fun PauseRequestLambda(host: PlayerHost) {
    host.activePlayer()?.pause()
}
