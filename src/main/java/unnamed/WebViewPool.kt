/*
 * Keeps a stack of portal web views behind soft references, with the most recently pushed or
 * focused view on top. createWebView builds and configures a view, loads its page and pushes it.
 * releaseWebView removes a view, brings the new top forward and cleans up on the main thread.
 * bringToFront re-pushes a view and refreshes its focus. Lookups skip views whose references were
 * cleared, and removeWebView prunes those entries. coroutineScope must be assigned before openUrl
 * or createWebView runs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import com.seldalor.tv.R
import java.lang.ref.SoftReference
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class WebViewPool(val config: WebViewPoolConfig) : WebViewManager {
    suspend fun openUrl(context: Context, url: String): ParseOutcome {
        // percent-encode the characters [ ] { } and " in the url
        var fixedUrl = url
        // The [ is escaped as a regex, while a lone ] is already literal. For example, a[1]
        // becomes a%5B1%5D.
        fixedUrl = fixedUrl.replace("\\[".toRegex(), "%5B")
        fixedUrl = fixedUrl.replace("]".toRegex(), "%5D")
        fixedUrl = fixedUrl.replace("\\{".toRegex(), "%7B")
        fixedUrl = fixedUrl.replace("\\}".toRegex(), "%7D")
        fixedUrl = fixedUrl.replace("\"".toRegex(), "%22")

        // A non-Activity context throws before any parsing.
        if (context !is Activity)
            throw IllegalStateException("Context is not an activity. Context + $context")

        // parseUri runs in the pool's scope, not the caller's, and the caller suspends until it
        // finishes.
        return scope.async { parseUri(context, fixedUrl) }.await()
    }

    /**
     * Reading scope before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var coroutineScope: LifecycleOwnerHolder
    lateinit var sessionComponent: PortalSessionComponent
    /**
     * ArrayDeque.push and peek both work at the head, so the head is the top. A reference that the
     * garbage collector has cleared returns null from get().
     */
    val webViews = ArrayDeque<SoftReference<LogSink>>()
    /**
     * Ids are pre-incremented, so the first view gets 1 and 0 is never handed out.
     */
    var nextWebViewId: Int = 0
    var frameContainer: FrameLayout? = null
    var viewHolder: PoolViewHolder? = null

    val scope: CoroutineScope
        get() = coroutineScope

    suspend fun createWebView(context: Context, uri: Uri?, ok: Boolean): PortalView {
        // init webView
        val webView = withContext(Dispatchers.Main) {
            PortalView(context)
        }

        webView.init(context)

        webView.setWebViewId(++nextWebViewId)

        // setup webView
        webView.setWebChromeClient(
            WebChromeHandler(
                webView,
                this,
                this.scope,
                config.get(),
            )
        )

        webView.setWebViewClient(
            WebViewClientHandler(webView = webView)
        )

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.setBackgroundColorId(R.color.transparent)

        // load resource
        if (uri != null) {
            webView.load(uri)
        } else {
            // Without a uri the view still gets a page, about:blank.
            webView.load(Uri.parse("about:blank"))
        }

        // push webView to stack
        webViews.push(SoftReference(webView))
        return webView
    }

    /**
     * Null when the stack is empty or the top reference has been cleared.
     */
    fun peekTopWebView(): LogSink? {
        return webViews.peek()?.get()
    }

    /**
     * Scans live views from the top down and returns the first with a matching id. Each live entry
     * is cast to PortalView.
     */
    fun findWebViewById(id: Int): LogSink? {
        val readyWebViews = ArrayList<LogSink>()
        val iterator = webViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().get()?.let { readyWebViews.add(it) }
        }

        readyWebViews.forEach {
            val readyWebView = it as PortalView
            if (readyWebView.getWebViewId() == id) {
                return it
            }
        }

        return null
    }

    /**
     * Returns a new list of live views in top-first order, leaving out cleared references.
     */
    fun getAllWebViews(): ArrayList<LogSink> {
        val readyWebViews = ArrayList<LogSink>()
        val iterator = webViews.iterator()
        while (iterator.hasNext()) {
            iterator.next().get()?.let { readyWebViews.add(it) }
        }
        return readyWebViews
    }

    /**
     * An unknown id returns without any effect. The view is taken off the stack before peeking, so
     * the view that gets focus is the next one down.
     */
    suspend fun releaseWebView(id: Int) {
        // find webview by id
        val webView = findWebViewById(id) ?: return

        removeWebView(webView)

        peekTopWebView()?.let { bringToFront(it) }

        val releasedWebView = webView as PortalView

        // detach the chrome client, then clean up on the main thread
        releasedWebView.setWebChromeClient(null)
        // Two main-thread blocks run in sequence: the portal is deleted first, then the view is
        // detached from the pool.
        withContext(Dispatchers.Main) {
            releaseWebViewDeletePortal(releasedWebView)
        }
        withContext(Dispatchers.Main) {
            detachWebView(this@WebViewPool, releasedWebView)
        }
    }

    /**
     * Drops every entry equal to webView and every cleared entry in one pass.
     */
    fun removeWebView(webView: LogSink) {
        val iterator = webViews.iterator()
        while (iterator.hasNext()) {
            // remove in Stack, together with cleared references
            val entry = iterator.next().get()
            if (entry == null || entry == webView)
                iterator.remove()
        }
    }

    suspend fun bringToFront(webView: LogSink) {
        val webViewId = (webView as PortalView).getWebViewId()

        // The view is looked up again by its id, so only a view still on the stack is moved.
        val freshWebView = findWebViewById(webViewId) ?: return

        // Removing and then pushing makes the view the new head.
        synchronized(webViews) {
            // remove webView from Stack and push to last
            removeWebView(freshWebView)
            webViews.push(SoftReference(freshWebView))
        }

        // move to front
        withContext(Dispatchers.Main) {
            WebViewFocusRefresher(freshWebView as PortalView).refresh()
        }
    }

    /**
     * Sets pendingFocus on the top view, then posts a forward-focus request 250 ms later. This
     * does nothing when the stack has no live top.
     */
    fun scheduleDelayedFocus() {
        val topWebView = peekTopWebView()?.let { it as PortalView }
        topWebView?.let {
            it.pendingFocus = true
            val focusRunnable = FocusRunnable(it, View.FOCUS_FORWARD)
            it.postDelayed(focusRunnable, 250L)
        }
    }

    /**
     * Runs each live view's input handler on IO, one after another, waiting for each before
     * starting the next.
     */
    suspend fun dispatchInputHandlers() {
        val readyWebViews = getAllWebViews()
        val iterator = readyWebViews.iterator()
        while (iterator.hasNext()) {
            val webView = iterator.next() as PortalView
            val handler = webView.getInputHandler()
            withContext(Dispatchers.IO) {
                handler.handleInput()
            }
        }
    }
}
