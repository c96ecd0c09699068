/*
 * Connects a portal WebView's callbacks to the app. WebChromeHandler sends requests to open and
 * close windows to the pool as coroutines on its scope. WebViewClientHandler shows load errors
 * through the main activity.
 */
package unnamed

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.telvovia.stb.emu.core.ui.impl.dialogs.web.HostNotFoundDialog
import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Opens and closes the portal's windows in the pool. */
class WebChromeHandler(
    private val view: PortalView,
    private val pool: WebViewPool,
    private val scope: CoroutineScope,
    private val settings: Settings,
) : WebChromeClient() {
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // Returning true tells WebView that a window will be made and resultMsg sent; the work is
        // launched so that this callback returns at once.
        scope.launch { NewWindowHandler(pool, view, resultMsg).handle() }
        return true
    }

    override fun onCloseWindow(window: WebView) {
        // Every window closed here must be a PortalView, or the cast throws.
        scope.launch { WebViewReleaser((window as PortalView).plugin).release() }
    }
}

/** Shows a page's load errors: an unknown host in its own dialog, others as errors. */
class WebViewClientHandler(private val webView: PortalView) : WebViewClient() {
    @Deprecated("Still called for the main frame")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        // This cast holds only when the portal view was created with the main activity as its
        // context.
        val activity = webView.context as MainActivity
        // The activity's lifecycle scope runs this on the main thread and drops it if the activity
        // is destroyed first.
        activity.lifecycleScope.launch {
            // ERROR_HOST_LOOKUP is WebView's code for a failed server name lookup.
            if (errorCode == ERROR_HOST_LOOKUP) HostNotFoundDialog(activity).showHostNotFound()
            else activity.showError(Exception(description))
        }
    }
}
