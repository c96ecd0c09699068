package unnamed

/**
 * Stops the current player, if there is one.
 */
suspend fun PlaybackController.stopPlayback() {
    // Does nothing when there is no current player.
    currentPlayer()?.let {
        it.stop()
    }
}
