/*
 * Adapts Android's MediaPlayer to the BaseMediaPlayer contract. start reads metadata, runs prepare
 * (an IO step, then a Main step), sets the URL as data source and requests asynchronous
 * preparation; stop cancels handlers, stops a playing player and resets it. Queries for tracks,
 * position, duration and playing state read the player only when it exists and the prepared flag
 * is set, and otherwise return fixed defaults. Speed, volume and subtitle encoding are fixed
 * values, and their setters do nothing.
 */
package unnamed

import android.media.MediaPlayer
import android.view.Surface
import android.view.View
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AndroidMediaPlayer(
    parentView: View,
    helper: PlayerHelper,
    playerConfiguration: PlayerConfiguration,
    coroutineScope: CoroutineScope
) : BaseMediaPlayer(
    parentView = parentView,
    helper = helper,
    playerConfiguration = playerConfiguration,
    coroutineScope = coroutineScope
) {

    /**
     * Gates every player query below. prepare and stop clear it, so queries return defaults until
     * something sets it again.
     */
    var prepared: Boolean = false
    /**
     * Null before a player exists and after release. Most readers copy it into a local, so the
     * null check and the calls that follow see the same instance.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * Read from the player on each call. A failed query or a player that is missing or not
     * prepared gives an empty list.
     */
    val audioTracks: List<TrackInfo>
        get() = readAudioTracks()

    val metadataUpdater = MetadataUpdater(coroutineScope, this)
    val stateListener = StateListener(this)
    val errorListener = ErrorListener(this)
    val infoListener = InfoListener(this)
    val subtitleHandler = SubtitleHandler()
    val bufferingHandler = BufferingHandler(coroutineScope, this)
    val progressTicker = ProgressTicker(coroutineScope, this)

    private fun readAudioTracks(): List<TrackInfo> {
        val mp = mediaPlayer
        return if (mp != null && isPrepared) {
            try {
                val mpTracks = mp.trackInfo.filter { it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO }
                // The id is the position within the audio-only list: with tracks [video, audio,
                // audio] the ids are 0 and 1, matching the ids getAudioPID computes.
                mpTracks.mapIndexed { index: Int, trackInfo: MediaPlayer.TrackInfo ->
                    TrackInfo(
                        id = index,
                        name = TrackNameFormatter.format(trackInfo = trackInfo),
                        languages = listOf(trackInfo.language)
                    )
                }.toList()
            } catch (e: Exception) {
                Log.logException(e, "Cannot get track list")
                null
            }
        } else {
            null
        } ?: emptyList()
    }

    override fun attachSurface(surface: Surface) {
        val mp = mediaPlayer
        if (mp != null) {
            try {
                mp.setSurface(surface)
            } catch (e: IllegalArgumentException) {
                // An invalid surface is ignored
            } catch (e: Exception) {
                Log.logException(e)
            }
        }
    }

    override fun getTextTracks(): List<TrackInfo> = emptyList()

    override fun detachSurface() {
    }

    override fun getAudioPID(): TrackInfo {
        val mp = mediaPlayer
        return if (mp != null && isPrepared) {
            try {
                val mpTracks = mp.trackInfo

                // This is an index into the full track list, not only audio tracks, and is
                // negative when no audio track is selected; a found track's id is its index among
                // audio tracks, as in getAudioPIDs.
                val positon = mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)

                // An out-of-range selection such as -1 yields a placeholder named "Track -1" whose
                // id is the raw value, not an audio index.
                if (positon < 0 || positon >= mpTracks.size) {
                    return TrackInfo(id = positon, name = "Track $positon", languages = listOf("", ""))
                }

                val trackInfo = mpTracks[positon]

                if (trackInfo == null) {
                    Log.logWarning("Track is NULL")
                    return TrackInfo(id = positon, name = "Track $positon", languages = listOf("", ""))
                }

                // Counts the audio tracks ahead of the selection: for [video, audio, audio] with
                // selection 2, one audio track precedes it, so the id is 1.
                TrackInfo(
                    id = mpTracks.take(positon).count { it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO },
                    name = TrackNameFormatter.format(trackInfo = trackInfo),
                    languages = listOf(trackInfo.language)
                )
            } catch (e: Exception) {
                // Any query failure falls back to id 0, the same placeholder used when there is no
                // prepared player.
                Log.logWarning("Cannot get audio PID: %s", e.message)
                TrackInfo(id = 0, name = "Track", languages = listOf("", ""))
            }
        } else {
            TrackInfo(id = 0, name = "Track", languages = listOf("", ""))
        }
    }

    override fun getAudioPIDs(): List<TrackInfo> = audioTracks

    override fun getBufferPercentage(): Int = 100

    override fun getCurrentPosition(): Long {
        val mp = mediaPlayer
        if (mp != null && isPrepared) {
            val position = mp.currentPosition.toLong()
            val duration = mp.duration.toLong()

            // A position beyond a known duration is reported as the start
            if (duration in 1..<position) {
                Log.logWarning("Got incorrect position: %d, should be less than %d", position, duration)
                val fixed = 0L
                Log.logWarning("    -> fixed to %d", fixed)
                return fixed
            }

            return position
        }

        return 0L
    }

    override fun getDuration(): Long {
        val mp = mediaPlayer
        return if (mp != null && isPrepared) {
            mp.duration.toLong()
        } else {
            0L
        }
    }

    override fun getSpeed(): Int {
        return 1
    }

    override fun getSubtitlesEncoding(): String {
        return "utf-8"
    }

    override fun getVolume(): Float {
        return 0.0f
    }

    override fun supportsNativeVolume(): Boolean = false

    override fun isPlaying(): Boolean = try {
        val mp = mediaPlayer
        // A missing or unprepared player reports false. MediaPlayer can throw
        // IllegalStateException from isPlaying in an invalid state; that is logged and also
        // reported as false.
        if (mp != null && isPrepared) mp.isPlaying else false
    } catch (e: IllegalStateException) {
      Log.logException(e, "Cannot check if the player is playing anything")
      false
    }

    val isPrepared: Boolean
        get() = prepared

    override fun onDestroy() {
        // Do nothing
    }

    suspend fun prepare() {
        // Cleared first, so queries made while preparing return defaults rather than reading a
        // player mid-setup.
        prepared = false

        // The IO step finishes before the Main step begins, because each withContext suspends
        // until its block returns.
        withContext(Dispatchers.IO) {
            prepareInBackground(player = this@AndroidMediaPlayer)
        }

        withContext(Dispatchers.Main) {
            prepareOnMain(player = this@AndroidMediaPlayer)
        }
    }

    override suspend fun pause() {
        // Listeners hear the pause before the player itself is paused on Main.
        notifyEvent(event = PlayerEvent.EVENT_PAUSED)

        withContext(Dispatchers.Main) {
            pauseOnMain(player = this@AndroidMediaPlayer)
        }
    }

    override suspend fun release() {
        // Nulling the field makes later calls take their no-player branches instead of touching a
        // released MediaPlayer.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override suspend fun resume() {
        // With an empty URL, listeners are told playback stopped and the player is not touched.
        if (videoUrl.isEmpty()) {
            notifyEvent(event = PlayerEvent.EVENT_STOPPED)
        } else {
            withContext(Dispatchers.Main) {
                resumeOnMain(player = this@AndroidMediaPlayer)
            }
        }
    }

    override fun seekTo(position: Long) {
        // Returns at once and the seek runs later on Main, so a position read right after may
        // still be the old one.
        coroutineScope.launch(Dispatchers.Main) {
            seekPlayer(timeMs = position)
        }
    }

    override fun setSpeed(speed: Int) {
    }

    override fun setSubtitlesEncoding(encoding: String) {
    }

    override fun setVolume(volume: Float) {
    }

    override suspend fun start() {
        val metadata = metadata() ?: return
        val url = metadata.url
        if (url.isEmpty()) {
            notifyEvent(event = PlayerEvent.EVENT_STOPPED)
            return
        }

        // An IOException from prepare ends start with no event or log, while an
        // IllegalStateException is logged.
        try {
            prepare()
        } catch (e: IOException) {
            return
        } catch (e: IllegalStateException) {
            Log.logException(e)
            return
        }

        try {
            // If no player exists after prepare, the block is skipped and nothing more happens. In
            // MediaPlayer's state model, setDataSource has to precede prepareAsync.
            mediaPlayer?.run {
                setDataSource(url)

                // The metadata update is launched without waiting, so it may run after
                // prepareAsync is called.
                coroutineScope.launch(Dispatchers.Main) {
                    updateMetadataOnMain(player = this@AndroidMediaPlayer)
                }

                notifyEvent(event = PlayerEvent.EVENT_PREPARING)
                prepareAsync()
            }
        } catch (e: IOException) {
            // The data source cannot be opened
            notifyEvent(event = PlayerEvent.EVENT_ERROR)
        } catch (e: IllegalStateException) {
            Log.logException(e)
        }
    }

    override suspend fun stop() {
        cancelHandlers()

        val mp = mediaPlayer
        if (mp == null) {
            prepared = false
            return
        }

        // The multicast lock is released and the player stopped only while it is prepared and
        // playing, whereas the reset below runs whenever a player exists.
        if (isPrepared && isPlaying()) {
            val multicastLock = MulticastLockHolder.multicastLock
            if (multicastLock != null && multicastLock.isHeld) {
                multicastLock.release()
            }

            withContext(Dispatchers.IO) {
                stopPlayer(player = mp)
            }
        }

        withContext(Dispatchers.IO) {
            resetPlayer(player = mp)
        }

        prepared = false
    }
}
