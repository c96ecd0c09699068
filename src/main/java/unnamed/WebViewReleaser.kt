package unnamed

class WebViewReleaser(private val owner: WebViewOwner) {
    suspend fun release() {
        // Returns quietly if either the view or the manager is absent.
        val view = owner.currentWebView() ?: return
        val manager = owner.webViewManager() ?: return
        (manager as PoolManager).releaseWebView((view as MyWebView).webViewId)
    }
}
