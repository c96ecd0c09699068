/*
 * Builds Handlers whose messages are asynchronous where the platform allows it. At load time it
 * also tries to wrap such a handler on the main looper as a coroutine dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerCompat {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any failure while building the handler or dispatcher leaves this null instead of failing the
     * object's initialization.
     */
    private val deviceHandler: HandlerDispatcher? = runCatching {
        val handler = createHandler(Looper.getMainLooper())
        handler.asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: Looper): Handler {
        // From API 28 the static createAsync factory is reached through reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            val createAsyncMethod =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return createAsyncMethod.invoke(null, looper) as Handler
        }
        else {
            try {
                // Below 28 the (Looper, Callback, Boolean) constructor is looked up, and passing
                // true makes its messages asynchronous.
                val asyncHandlerConstructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
                return asyncHandlerConstructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // No async constructor available: fall back to a plain handler
            }
            // Reached only when that constructor is missing, since other reflection errors
            // propagate.
            return Handler(looper)
        }
    }
}
