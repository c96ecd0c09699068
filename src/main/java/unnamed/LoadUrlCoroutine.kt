/*
 * Loads the URL into web view 1 when both the manager and the view exist.
 */
package unnamed

internal suspend fun WebPlugin.loadUrl(url: String) {
    webViewManager()?.let { manager ->
        manager.findWebViewById(1)?.let { webView ->
            (webView as PortalView).loadUrl(url)
        }
    }
}
