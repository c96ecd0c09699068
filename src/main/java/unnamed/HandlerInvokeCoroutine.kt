package unnamed

import android.os.Message

/**
 * Invokes the event handler with the given event.
 */
suspend fun EventHandler.handlerInvoke(event: Message) {
    // Any exception thrown by handle reaches the caller.
    handle(event)
}
