package unnamed

import com.telvovia.stbemu.activities.MainActivity

internal suspend fun SessionCheckLambda(activity: MainActivity) {
    val session = activity.webViewPool()
    // Nothing happens without a session or a web view with id 1.
    if (session != null) {
        val webView = session.findWebViewById(1)
        if (webView != null) {
            session.bringToFront(webView)
        }
    }
}
