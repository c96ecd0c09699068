/*
 * Tears down every web view in the pool, then empties the pool and resets its id counter to 0.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WebViewCleaner(private val pool: WebViewPool) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pool.getAllWebViews().forEach { webView ->
            webView as PortalView
            webView.setWebChromeClient(null)
            // Only stopLoading switches to the main dispatcher; removal and destroy run in the
            // caller's context.
            withContext(Dispatchers.Main) {
                webView.stopLoading()
            }
            pool.frameContainer?.removeView(webView)
            webView.destroy()
        }
        pool.webViews.clear()
        pool.nextWebViewId = 0
    }
}
