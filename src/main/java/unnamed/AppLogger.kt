/*
 * Every level method writes to the platform log under the tag App, then passes hand a one-letter
 * level (W, E or D) together with the message.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Writes the app's log lines; messages for warn take String.format arguments. Each line is also
 * handed to the listener as a LogEvent, on the main thread.
 */
open class AppLogger : LogSink {
    @JvmField
    var listener: Invokable? = null

    fun warn(format: String, vararg args: Any?) {
        // String.format throws IllegalFormatException when the arguments don't fit the format, and
        // this happens before anything is logged.
        val message = String.format(format, *args)
        Log.w(TAG, message)
        hand("W", message)
    }

    fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
        hand("E", message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
        hand("E", message)
    }

    fun warn(e: Throwable, message: String) {
        Log.w(TAG, message, e)
        hand("W", message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
        hand("D", message)
    }

    private fun hand(level: String, message: String) {
        // Read once into a local, so the posted call uses the listener set at this moment; with
        // none set, nothing is posted.
        val listener = listener ?: return
        Handler(Looper.getMainLooper()).post { listener.invoke(LogEvent(level, message)) }
    }

    private companion object {
        const val TAG = "App"
    }
}
