/*
 * Copies the bundled subtitle font and certificate assets into the app's files directory,
 * replacing any existing copies.
 */
package unnamed

import android.content.res.AssetManager
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import java.io.File
import java.io.IOException
import okio.buffer
import okio.sink
import okio.source

internal fun copyAssetsToFiles(player: MpvPlayer) {
    val assets = arrayOf("subfont.ttf", "cacert.pem")
    val filesDir = player.context.applicationContext.filesDir

    val assetManager = player.context.applicationContext.assets
    for (asset in assets) {
        try {
            // Each asset is streamed in chunks of up to 8 KiB, so it is never loaded whole.
            assetManager.open(asset, AssetManager.ACCESS_STREAMING).source().buffer().use { source ->
                File(filesDir, asset).sink().buffer().use { sink ->
                    while (source.read(sink.buffer, 8 * 1024) != -1L) {
                        sink.emitCompleteSegments()
                    }
                    sink.flush()
                }
            }
        } catch (ex: IOException) {
            // A failed asset is logged and skipped, and the remaining assets are still copied.
            AppLog.instance.error(ex)
        }
    }
}
