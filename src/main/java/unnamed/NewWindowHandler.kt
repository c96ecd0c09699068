/*
 * Fulfils a WebView new-window request by creating a fresh pooled web view, handing it back
 * through the message's transport, dispatching the message and then bringing the new view forward;
 * load and Android runtime failures are only logged.
 */
package unnamed

import android.net.Uri
import android.os.Message
import android.util.AndroidRuntimeException
import android.webkit.WebView

class NewWindowHandler(
    private val manager: WebViewPool,
    private val view: WebView,
    private val resultMsg: Message,
) {
    suspend fun handle() {
        try {
            val context = view.context
            val webView = manager.createWebView(context, Uri.EMPTY, false)
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.setWebView(webView)
            // The transport must hold the new view before dispatch so the requesting side receives
            // it.
            resultMsg.sendToTarget()
            manager.bringToFront(webView)
            Log2.logger.debug("$view -> $webView")
        } catch (we: LoadException) {
            Log2.logger.warn(we, "Cannot load portal")
        } catch (e: AndroidRuntimeException) {
            Log2.logger.warn(e, "Cannot create a web view")
        }
    }
}
