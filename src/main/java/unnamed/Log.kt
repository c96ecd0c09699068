/*
 * Thin wrappers over android.util.Log with fixed tags, Player for Log and App for AppLog;
 * logWarning fills its format through String.format before logging.
 */
package unnamed

object Log {
    private const val TAG = "Player"

    fun logException(e: Throwable, message: String? = null) = android.util.Log.e(TAG, message, e)

    fun logWarning(format: String, vararg args: Any?) = android.util.Log.w(TAG, format.format(*args))
}

object AppLog {
    val instance get() = this

    fun log(message: String) = android.util.Log.i("App", message)

    fun error(e: Throwable) = android.util.Log.e("App", e.message, e)
}
