/*
 * Defines the player contract and DefaultPlayer, a base class that keeps a stream and its
 * settings. DefaultPlayer registers itself with the shared PlayerHelper as current and forwards
 * events to the helper's listener. Its stop and pause do nothing unless a subclass overrides them;
 * start and resume are left to subclasses.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope

interface Player {
    suspend fun start()
    suspend fun stop()
    suspend fun pause()
    suspend fun resume()
    fun setAsCurrent()
}

/**
 * What every player shares: the view it draws in, the helper that holds the current player, the
 * stream it plays and its settings.
 */
abstract class DefaultPlayer(
    val parentView: View,
    val helper: PlayerHelper,
    val playerConfiguration: PlayerConfiguration,
    val coroutineScope: CoroutineScope
) : Player {
    var streamMetadata: StreamMetadata? = null
    var streamSettings: StreamSettings? = null

    fun metadata(): StreamMetadata? = streamMetadata

    /** Takes over the stream and its settings from the player that was current. */
    override fun setAsCurrent() {
        // The old current player's stream and settings are copied before this one replaces it;
        // with no current player, this one keeps its own values.
        helper.current?.let { streamMetadata = it.streamMetadata; streamSettings = it.streamSettings }
        helper.current = this
    }

    fun notifyEvent(event: PlayerEvent) {
        // Events are dropped while the helper has no listener.
        helper.eventListener?.invoke(event)
    }

    override suspend fun stop() {}

    override suspend fun pause() {}
}

class PlayerConfiguration {
    var aspectRatio = AspectRatio.AUTO
}

class StreamMetadata(val url: String, val startPosition: Long = 0)

enum class PlayerEvent { EVENT_PREPARING, EVENT_PLAY_START, EVENT_PAUSED, EVENT_STOPPED, EVENT_ERROR }

interface PlaybackController {
    fun currentPlayer(): Player?
}

interface PlayerHost {
    fun activePlayer(): Player?
}
