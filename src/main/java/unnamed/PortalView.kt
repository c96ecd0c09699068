package unnamed

import android.content.Context
import android.webkit.WebView

/**
 * The WebView that shows a profile's portal.
 */
class PortalView(context: Context) : WebView(context)
