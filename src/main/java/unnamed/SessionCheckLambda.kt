package unnamed

private suspend fun SessionCheckLambda(activity: SessionHost) {
    val session = activity.currentSession()
    // Nothing happens without a session or a web view with id 1.
    if (session != null) {
        val webView = session.findWebViewById(1)
        if (webView != null) {
            session.bringToFront(webView)
        }
    }
}
