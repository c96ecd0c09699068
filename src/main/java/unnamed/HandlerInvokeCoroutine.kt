package unnamed

/**
 * Invokes the event handler with the given event.
 */
suspend fun EventHandler.handlerInvoke(event: HandlerEvent) {
    // Any exception thrown by handle reaches the caller.
    handle(event)
}
