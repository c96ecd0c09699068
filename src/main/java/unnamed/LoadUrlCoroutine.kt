package unnamed

internal suspend fun PortalWebPlugin.loadUrl(url: String) {
    // Loads only into the view with id 1; otherwise nothing happens.
    browserContainer()?.let { x ->
        (x as BrowserViewStack).findWebViewById(1)?.let { y ->
            (y as AppBrowserView).loadUrl(url)
        }
    }
}
