/*
 * Plays a stream through MPVLib. The first start copies the assets, sets the options, initialises
 * the library and adds a surface view; every start then loads the stream's URL. The surface view's
 * holder reports to this class, so its creation, size changes and destruction arrive through the
 * three callbacks at the end.
 */
package com.telvovia.stbemu.core.player.mpv.impl

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import `is`.xyz.mpv.MPVLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DefaultPlayer
import unnamed.PlayerConfiguration
import unnamed.PlayerHelper
import unnamed.SurfaceTeardown
import unnamed.SwitchCallback
import unnamed.copyAssetsToFiles
import unnamed.requestSurfaceSizeChange
import unnamed.resumePlaybackAction

/**
 * The mpv player: draws on a surface view of its own, put just above the parent view, with the font and
 * certificates copied to the files folder and the stream cache in the cache folder.
 */
class MpvPlayer(
    parentView: View,
    helper: PlayerHelper,
    playerConfiguration: PlayerConfiguration,
    coroutineScope: CoroutineScope
) : DefaultPlayer(parentView, helper, playerConfiguration, coroutineScope), SurfaceHolder.Callback {
    val context: Context = parentView.context
    var initialized = false
    var surfaceView: SurfaceView? = null

    override suspend fun start() {
        // Options must be set between create and init; the initialized flag keeps this block from
        // running a second time.
        if (!initialized) {
            copyAssetsToFiles(this)
            MPVLib.create(context)
            MPVLib.setOptionString("config-dir", context.filesDir.path)
            MPVLib.setOptionString("sub-font-dir", context.filesDir.path)
            MPVLib.setOptionString("tls-ca-file", context.filesDir.path + "/cacert.pem")
            // With no cache folder, this option stays at mpv's default.
            helper.streamManager.cacheDir()?.let { MPVLib.setOptionString("demuxer-cache-dir", it) }
            MPVLib.init()
            initialized = true
            surfaceView = SurfaceView(context).also {
                (parentView.parent as? ViewGroup)?.let { parent -> parent.addView(it, parent.indexOfChild(parentView) + 1) }
                it.holder.addCallback(this)
            }
        }
        // Without metadata nothing is loaded, though the setup above has already run.
        MPVLib.command(arrayOf("loadfile", metadata()?.url ?: return))
    }

    override suspend fun stop() = SurfaceTeardown(this)()

    override suspend fun pause() = MPVLib.setPropertyBoolean("pause", true)

    override suspend fun resume() = resumePlaybackAction()

    fun debug() = android.util.Log.d("mpv", "initialized=$initialized surface=$surfaceView")

    fun attachSurface(surface: Surface) = MPVLib.attachSurface(surface)

    fun removeSurfaceCallback() = surfaceView?.holder?.removeCallback(this)

    fun clearSurface() {
        surfaceView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        surfaceView = null
    }

    fun changeSurfaceSize() {
        val view = surfaceView ?: return
        // Sent as width x height in pixels, for example 1920x1080.
        MPVLib.setPropertyString("android-surface-size", "${view.width}x${view.height}")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        SwitchCallback(this, 11).invoke(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = requestSurfaceSizeChange()

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Teardown runs later in the scope, not inside the callback.
        coroutineScope.launch { SurfaceTeardown(this@MpvPlayer)() }
    }
}
