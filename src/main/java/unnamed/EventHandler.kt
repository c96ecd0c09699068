/*
 * handle calls dispatchMessage directly, so the callback runs now on the calling thread rather
 * than through the looper's queue.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

/** A handler whose events can also be handled at once, on the caller's thread. */
class EventHandler(looper: Looper, callback: Callback) : Handler(looper, callback) {
    fun handle(event: Message) = dispatchMessage(event)
}
