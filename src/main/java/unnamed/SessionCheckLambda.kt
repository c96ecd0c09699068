package unnamed

import com.telvovia.stbemu.activities.MainActivity

internal suspend fun SessionCheckLambda(activity: MainActivity) {
    val pool = activity.webViewPool()
    // Nothing happens without a pool or a web view with id 1.
    if (pool != null) {
        val webView = pool.findWebViewById(1)
        if (webView != null) {
            pool.bringToFront(webView)
        }
    }
}
