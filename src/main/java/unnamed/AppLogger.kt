package unnamed

import android.util.Log

/**
 * Writes the app's log lines; messages for warn take String.format arguments.
 */
open class AppLogger : LogSink {
    fun warn(format: String, vararg args: Any?) {
        Log.w(TAG, String.format(format, *args))
    }

    fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun warn(e: Throwable, message: String) {
        Log.w(TAG, message, e)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    private companion object {
        const val TAG = "App"
    }
}
