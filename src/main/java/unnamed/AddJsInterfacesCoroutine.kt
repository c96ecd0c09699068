package unnamed

import android.webkit.WebView

internal fun PortalView.addJsInterfaces(wv: WebView) {
    // Each map key becomes the JavaScript name for its handler.
    jsInterfaces.forEach { (handlerName, handler) ->
        wv.addJavascriptInterface(handler, handlerName)
    }
}
