/*
 * Registers each jsInterfaces handler on the WebView, using its key as the JavaScript name.
 */
package unnamed

import android.webkit.WebView

internal fun PortalView.addJsInterfaces(webView: WebView) {
    jsInterfaces.forEach { (handlerName, handler) ->
        webView.addJavascriptInterface(handler, handlerName)
    }
}
