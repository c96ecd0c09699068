package unnamed

import android.content.Context
import android.webkit.WebView
import org.json.JSONObject

/**
 * The WebView that shows a profile's portal.
 */
class PortalView(context: Context) : WebView(context) {
    /** Hands a log event to the portal page's console. */
    fun write(event: LogEvent) = evaluateJavascript("console.log(${JSONObject.quote(event.toString())})", null)
}
