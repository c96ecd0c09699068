package unnamed

import android.util.Log

object AppLog {
    fun log(message: String) {
        Log.i("AppLog", message)
    }
}
