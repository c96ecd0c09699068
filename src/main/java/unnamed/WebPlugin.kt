/*
 * Exposes portal actions to a page's JavaScript. Each is a @JavascriptInterface method that only
 * schedules its work through run and returns at once. Because of this, the page never waits for
 * the work or receives a result, and the calls run in the order the scope dispatches them.
 */
package unnamed

import android.content.Context
import android.webkit.JavascriptInterface
import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.launch

/**
 * The portal page's JavaScript interface of one portal view. Calls come on a binder thread and
 * run on the pool's scope.
 */
class WebPlugin(val portalView: PortalView) {
    val context: Context get() = portalView.context
    val logger = Log2.logger
    /**
     * Read through the context on every use, so the view must live in the main activity.
     */
    private val activity get() = context as MainActivity

    fun webViewManager(): WebViewPool? = activity.webViewPool()

    fun currentBrowserView(): PortalView? = portalView

    /**
     * Launches on the pool's scope rather than running on the calling thread, which lets the work
     * touch the pool and its views there.
     */
    private fun run(block: suspend () -> Unit) {
        activity.webViewPool().scope.launch { block() }
    }

    @JavascriptInterface
    fun windowOpen(url: String) = run { openWindow(url) }

    @JavascriptInterface
    fun openWebWindow(url: String) = run { createWebView(WebViewAttributes(url)) }

    @JavascriptInterface
    fun windowClose() = run { WebViewReleaser(this).release() }

    @JavascriptInterface
    fun loadPortalUrl(url: String) = run { loadUrl(url) }

    @JavascriptInterface
    fun forward() = run { ForwardCoroutine(this).run() }

    @JavascriptInterface
    fun showPortal() = run {
        webViewManager()?.bringToFront()
        SessionCheckLambda(activity)
    }

    @JavascriptInterface
    fun setViewport(xsize: Int, ysize: Int, x: Int, y: Int) = run { ViewportUpdateCoroutine.invoke(portalView, xsize, ysize, x, y) }

    @JavascriptInterface
    fun restart() = run { PortalShutdownContinuation(this)() }
}
