/*
 * Plays streams through one libVLC MediaPlayer. The player is made on the first start that has a
 * URL and is kept for later starts; stop, pause and resume do nothing before then.
 */
package com.telvovia.stbemu.core.player.vlc.impl

import android.net.Uri
import android.view.SurfaceView
import android.view.View
import kotlinx.coroutines.CoroutineScope
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import unnamed.DefaultPlayer
import unnamed.PlayerConfiguration
import unnamed.PlayerHelper
import unnamed.applyStreamSettings

/**
 * The libVLC player: the stream settings become options of the media it plays, and its video
 * output is the parent view's surface.
 */
class VlcPlayer(
    parentView: View,
    helper: PlayerHelper,
    playerConfiguration: PlayerConfiguration,
    coroutineScope: CoroutineScope
) : DefaultPlayer(parentView, helper, playerConfiguration, coroutineScope) {
    var subtitlesEnabled = true
    private var mediaPlayer: MediaPlayer? = null

    fun enableSubtitles(enabled: Boolean) {
        subtitlesEnabled = enabled
        // Track -1 turns subtitles off; enabling them again does not pick a track.
        if (!enabled) mediaPlayer?.setSpuTrack(-1)
    }

    override suspend fun start() {
        val url = metadata()?.url ?: return
        // Each start makes a new Media on the same player and LibVLC.
        val player = mediaPlayer ?: MediaPlayer(LibVLC(parentView.context)).also {
            mediaPlayer = it
            (parentView as? SurfaceView)?.let { view -> it.vlcVout.setVideoView(view); it.vlcVout.attachViews() }
        }
        val media = Media(player.libVLC, Uri.parse(url))
        applyStreamSettings(media)
        player.play(media)
        // play hands the media to the player, so this reference is released right away.
        media.release()
    }

    override suspend fun stop() {
        mediaPlayer?.stop()
    }

    override suspend fun pause() {
        mediaPlayer?.pause()
    }

    override suspend fun resume() {
        mediaPlayer?.play()
    }
}
