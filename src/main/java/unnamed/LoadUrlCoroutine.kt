package unnamed

internal suspend fun WebPlugin.loadUrl(url: String) {
    // Loads only into the view with id 1; otherwise nothing happens.
    webViewManager()?.let { x ->
        (x as WebViewPool).findWebViewById(1)?.let { y ->
            (y as PortalView).loadUrl(url)
        }
    }
}
