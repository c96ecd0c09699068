/*
 * Plays a stream through a media3 ExoPlayer that is created lazily, with this class registered as
 * its listener. start returns at once when there is no metadata. Otherwise it clears ready, turns
 * subtitles off when the stream settings say so, and prepares the media source. Track changes are
 * handled by selectTracks in the coroutine scope. The select functions change the player's track
 * selection parameters, each building on the current ones.
 */
package com.telvovia.stbemu.core.player.exo.impl

import android.view.SurfaceView
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.seldalor.tv.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DefaultPlayer
import unnamed.PlayerConfiguration
import unnamed.PlayerHelper
import unnamed.PlayerImpl
import unnamed.SetCuesCoroutine
import unnamed.SetVolumeCoroutine
import unnamed.StreamSettings
import unnamed.TrackType
import unnamed.disableSubtitles
import unnamed.prepareMediaSourceCoroutine
import unnamed.selectTracks

/**
 * The media3 player: plays the stream's URL, picks the default tracks once per stream and shows
 * cues on the subtitle view that subtitleViewRef points to: the main screen's, beside the video surface
 * that it renders into.
 */
class ExoPlayer2(
    parentView: View,
    helper: PlayerHelper,
    playerConfiguration: PlayerConfiguration,
    coroutineScope: CoroutineScope
) : DefaultPlayer(parentView, helper, playerConfiguration, coroutineScope), Player.Listener {
    /**
     * selectTrack takes this id to mean turning a track type off; every other id is an index.
     */
    val disabledTrackId = -1
    var ready = false
    var currentVolume = 1f
    var subtitleViewRef = WeakReference<View>(parentView.rootView.findViewById(R.id.subtitle_view))
    var tracks: Tracks = Tracks.EMPTY

    /**
     * Built on first access. A parentView that is not a SurfaceView leaves the player with no
     * video surface.
     */
    val exoPlayer: ExoPlayer by lazy {
        PlayerImpl(ExoPlayer.Builder(parentView.context).build()).also {
            it.addListener(this)
            it.setVideoSurfaceView(parentView as? SurfaceView)
        }
    }

    override suspend fun start() {
        metadata() ?: return
        ready = false
        if (streamSettings?.subtitleEnabled == false) disableSubtitles()
        prepareMediaSourceCoroutine(exoPlayer, true, true)
    }

    override suspend fun stop() = exoPlayer.stop()

    override suspend fun pause() = exoPlayer.pause()

    override suspend fun resume() = exoPlayer.play()

    fun setVolume(volume: Float) = SetVolumeCoroutine(this, volume).run()

    fun prepareMediaSource(settings: StreamSettings): MediaSource? {
        // Missing metadata or an empty URL gives null rather than a source.
        val url = metadata()?.url.orEmpty()
        if (url.isEmpty()) return null
        return DefaultMediaSourceFactory(parentView.context).createMediaSource(MediaItem.fromUri(url))
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Handled later in the scope, not inside the listener call.
        coroutineScope.launch { selectTracks(tracks) }
    }

    override fun onCues(cueGroup: CueGroup) = SetCuesCoroutine(this, cueGroup)

    fun updateTrackList(tracks: Tracks) {
        this.tracks = tracks
    }

    // An index past the stream's groups of that type, or a negative one, leaves the choice to the player.
    fun selectDefaultTrack(type: TrackType, index: Int) {
        val group = tracks.groups.filter { it.type == type.trackType }.getOrNull(index) ?: return
        // Turns the type back on and overrides it with the group's first track, replacing any
        // earlier override for that type. With groups video, audio, audio, text, type audio and
        // index 1 picks the second audio group.
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(type.trackType, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
            .build()
    }

    fun selectTrack(type: TrackType, id: Int) {
        // Any id other than -1 is passed on to selectDefaultTrack as an index; -1 turns the whole
        // type off.
        if (id != disabledTrackId) return selectDefaultTrack(type, id)
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(type.trackType, true)
            .build()
    }

    fun selectAudioLanguage(first: String?, second: String?) {
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguages(*listOfNotNull(first, second).toTypedArray())
            .build()
    }

    fun selectSubtitlesLanguage(first: String?, second: String?) {
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setPreferredTextLanguages(*listOfNotNull(first, second).toTypedArray())
            .build()
    }
}
