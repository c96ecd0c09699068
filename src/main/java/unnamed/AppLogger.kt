package unnamed

import android.util.Log

/**
 * Writes the app's log lines; messages for warn take String.format arguments.
 */
open class AppLogger {
    fun warn(format: String, vararg args: Any?) {
        Log.w(TAG, String.format(format, *args))
    }

    fun error(e: Throwable, message: String) {
        Log.e(TAG, message, e)
    }

    private companion object {
        const val TAG = "App"
    }
}
