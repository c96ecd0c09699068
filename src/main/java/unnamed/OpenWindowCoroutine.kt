/*
 * Opens the URL in a new browser window by loading a javascript: URL into the current browser
 * view, and logs any failure.
 */
package unnamed

internal suspend fun WebPlugin.openWindow(url: String) {
    try {
        currentBrowserView()?.let { view ->
            // Keep the URL inside the single-quoted JavaScript string literal
            val quotedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
            // trimMargin strips the indent and the '|' margin from the second line.
            val script = ("javascript: window.open('" + quotedUrl + "', '_blank',\n                    | 'resizable=yes,scrollbars=yes,status=no,width=100,height=100')\n                ").trimMargin()
            view.loadUrl(script)
        }
    } catch (e: Exception) {
        Logger.error(e, e.toString())
    }
}
