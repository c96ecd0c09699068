/*
 * Raises the portal view, requests focus, and forces a new layout pass.
 */
package unnamed

class WebViewFocusRefresher(private val webView: PortalView) {
    suspend fun refresh() {
        webView.bringToFront()
        webView.requestFocus()
        webView.forceLayout()
    }
}
