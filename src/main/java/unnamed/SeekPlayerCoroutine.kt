/*
 * Seeks only when a player exists and is prepared, converting the time to Int.
 */
package unnamed

fun AndroidMediaPlayer.seekPlayer(timeMs: Long) {
    mediaPlayer?.takeIf { isPrepared }?.seekTo(timeMs.toInt())
}
