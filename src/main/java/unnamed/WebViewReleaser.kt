/*
 * Releases the current browser view through the web view manager by id, returning quietly when
 * either is null.
 */
package unnamed

class WebViewReleaser(private val owner: WebPlugin) {
    suspend fun release() {
        val view = owner.currentBrowserView() ?: return
        val manager = owner.webViewManager() ?: return
        manager.releaseWebView(view.getWebViewId())
    }
}
