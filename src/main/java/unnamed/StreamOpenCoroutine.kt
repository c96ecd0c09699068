/*
 * Opens a portal URI for a profile. It brings the web view container forward, clears the pool on
 * the main thread, and attaches a fresh session component. It then stops the current player, makes
 * the profile's player type current with the stored aspect ratio, and creates and fronts a web
 * view. On a web view failure it shows an error and stops; otherwise it reveals the video surface
 * and launches a delayed completion step on the main thread.
 */
package unnamed

import android.net.Uri
import android.util.AndroidRuntimeException
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.telvovia.stbemu.activities.MainActivity
import com.seldalor.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun MainActivity.openStream(profile: Profile, uri: Uri) {
    dataBinder.content.webViewParent.bringToFront()

    val pool = webViewPool()
    withContext(Dispatchers.Main) {
        WebViewCleaner(pool)(this)
    }

    val webViews = webViewPool()
    val firmware = firmwareRegistrar.get()
    val appComponent = AppHost.component
    val sessionState = PortalSessionState()
    webViews.sessionComponent =
        PortalSessionComponent(PortalSessionModule(), appComponent, this, firmware, profile, sessionState)

    playerHelper()?.stop()
    (playerManager() as PlayerManagerImpl).open(profile.playerType()).setAsCurrent()
    (playerManager() as PlayerManagerImpl).playerView()
        .setAspectRatio(settingsStore().get().settings.aspectRatio)
    // AndroidRuntimeException is caught first and not logged; any other exception is logged before
    // the same error dialog.
    try {
        val webView = webViewPool().createWebView(this, uri, true)
        webViewPool().bringToFront(webView)
    } catch (e: AndroidRuntimeException) {
        withContext(Dispatchers.Main) {
            showWebViewError(e, this@openStream)
        }
        return
    } catch (e: Exception) {
        Logger.error(e, "WebView error")
        withContext(Dispatchers.Main) {
            showWebViewError(e, this@openStream)
        }
        return
    }
    val surfaceView = this@openStream.findViewById<SurfaceView>(R.id.video_surface)!!
    surfaceView.visibility = View.VISIBLE
    surfaceView.forceLayout()
    this@openStream.lifecycleScope.launch(Dispatchers.Main) {
        DelayedCompletionCoroutine(this@openStream).run()
    }
}
