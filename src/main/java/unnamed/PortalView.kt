/*
 * A WebView that shows a profile's portal inside the pool's frame, exposes two JavaScript
 * interfaces and echoes log events into the page console. init must run first: it takes the
 * session and firmware from the pool and attaches the view, and the profile, loading and URL
 * checks all read that session. Loads run as coroutines on the pool's scope. The top-level helpers
 * take a view off its JavaScript names and out of its frame.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.seldalor.tv.R
import com.telvovia.stbemu.activities.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The WebView that shows a profile's portal.
 */
class PortalView(context: Context) : WebView(context), LogSink {
    /**
     * Set by init; reading profile or isEmulator before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: PortalSessionComponent
    lateinit var firmware: Firmware
    val profile: Profile get() = session.profile
    val isEmulator: Boolean get() = profile.emuDetection
    var userAgentString: String? = null
    var viewport: Viewport? = null
    var pendingFocus = false
    val plugin = WebPlugin(this)
    /**
     * releaseWebViewDeletePortal later removes exactly these names.
     */
    val jsInterfaces = mapOf("stbPortal" to plugin, "stbPlayer" to PlayerPlugin())
    private var webViewId = 0

    fun getWebViewId() = webViewId

    fun setWebViewId(id: Int) {
        webViewId = id
    }

    /**
     * The view must be created with a MainActivity context, or this cast throws.
     */
    private val pool get() = (context as MainActivity).webViewPool()

    fun init(context: Context) {
        session = pool.sessionComponent
        firmware = session.firmware
        pool.frameContainer?.addView(this)
    }

    fun setBackgroundColorId(id: Int) = setBackgroundColor(ContextCompat.getColor(context, id))

    /** Loads prefix + uri in the background; an empty address loads nothing. */
    fun load(uri: Uri, prefix: String? = "") {
        // A null prefix prints as "null", so this returns only for an empty prefix with an empty
        // uri.
        if ("$prefix$uri".isEmpty()) return
        // A shared mutable cell, so the loader holds a reference to the URL that it can change.
        val portalUrl = Ref.ObjectRef<String?>().apply { element = prefix }
        pool.scope.launch { PortalPageLoader(this@PortalView, portalUrl, uri).load() }
    }

    fun startLoading() = load(Uri.EMPTY, profile.portalUrl)

    suspend fun loadUri(uri: Uri, skipServerChecking: Boolean) = ResolveUriCoroutine.invoke(this, uri, skipServerChecking)

    fun resolveUrl(url: String): String = url.also { check(Uri.parse(it).isAbsolute) { "Cannot resolve $it" } }

    fun reportResolveError() = ShowToastCoroutine(this, context.getString(R.string.portal_resolve_error)).run()

    suspend fun reportUriError() = (context as MainActivity).showError(IllegalArgumentException(context.getString(R.string.portal_bad_url)))

    fun applyUserAgent() {
        // A null value makes the WebView fall back to its default agent.
        settings.userAgentString = userAgentString
    }

    fun getInputHandler() = InputHandlerImpl(this)

    /** Hands a log event to the portal page's console. */
    fun write(event: LogEvent) = evaluateJavascript("console.log(${JSONObject.quote(event.toString())})", null)
}

/** What the web view pool keeps, and what Log2 logs to. */
interface LogSink

interface WebViewManager

class PoolViewHolder(private val view: android.view.View) {
    fun view(): android.view.View? = view
}

class InputHandlerImpl(private val view: PortalView) {
    /** Hands the pending focus request of the view on. */
    suspend fun handleInput() {
        // post defers the focus change to the view's UI thread queue.
        if (view.pendingFocus) view.post(FocusRunnable(view, android.view.View.FOCUS_FORWARD))
    }
}

class FocusRunnable(private val view: PortalView, private val direction: Int) : Runnable {
    override fun run() {
        view.pendingFocus = false
        view.requestFocus(direction)
    }
}

fun releaseWebViewDeletePortal(view: PortalView) = view.jsInterfaces.keys.forEach(view::removeJavascriptInterface)

fun detachWebView(pool: WebViewPool, view: PortalView) {
    // Removal comes first because a WebView should be out of the view tree before destroy().
    pool.frameContainer?.removeView(view)
    view.destroy()
}
