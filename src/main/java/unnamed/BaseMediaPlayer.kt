/*
 * Adds to DefaultPlayer a list of launched jobs and the operations each player engine must supply.
 */
package unnamed

import android.view.Surface
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.serialization.Serializable

/**
 * A player that plays the URL of its stream metadata and answers the portal's player calls.
 */
abstract class BaseMediaPlayer(
    parentView: View,
    helper: PlayerHelper,
    playerConfiguration: PlayerConfiguration,
    coroutineScope: CoroutineScope
) : DefaultPlayer(parentView, helper, playerConfiguration, coroutineScope) {
    /**
     * Jobs stay here until cancelHandlers runs, even after they finish on their own.
     */
    val handlers = mutableListOf<Job>()

    val videoUrl: String
        get() = metadata()?.url.orEmpty()

    fun cancelHandlers() {
        handlers.forEach { it.cancel() }
        handlers.clear()
    }

    // Runs every two seconds while playing: above speed 1, skips the time that speed would have gained.
    fun fastForward() {
        val speed = getSpeed()
        // At speed 4 each call seeks 6000 ms ahead, which together with the 2 s of normal play
        // makes 8 s per tick. Speeds of 1 or less do nothing.
        if (speed > 1) seekTo(getCurrentPosition() + (speed - 1) * 2000L)
    }

    abstract fun attachSurface(surface: Surface)
    abstract fun detachSurface()
    abstract fun getTextTracks(): List<TrackInfo>
    abstract fun getAudioPID(): TrackInfo
    abstract fun getAudioPIDs(): List<TrackInfo>
    abstract fun getBufferPercentage(): Int
    abstract fun getCurrentPosition(): Long
    abstract fun getDuration(): Long
    abstract fun getSpeed(): Int
    abstract fun setSpeed(speed: Int)
    abstract fun getSubtitlesEncoding(): String
    abstract fun setSubtitlesEncoding(encoding: String)
    abstract fun getVolume(): Float
    abstract fun setVolume(volume: Float)
    abstract fun supportsNativeVolume(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun seekTo(position: Long)
    abstract fun onDestroy()
    abstract suspend fun release()
}

@Serializable
data class TrackInfo(val id: Int, val name: String, val languages: List<String>)
