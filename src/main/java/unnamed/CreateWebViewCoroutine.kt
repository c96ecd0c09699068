/*
 * Opens the attribute URL through the WebView manager and returns the new view's id, or -1 after
 * logging a failure.
 */
package unnamed

suspend fun WebPlugin.createWebView(attributes: WebViewAttributes): Int {
    // Throws IllegalStateException when no manager is available.
    val webViewManager = checkNotNull(webViewManager()) { "WebVew manager not available" }

    return when (val result = webViewManager.openUrl(context, attributes.url)) {
        is ParseFailure -> {
            logger.error("Cannot create WebView")
            -1
        }

        is ParseSuccess -> result.data.getWebViewId()
    }
}
