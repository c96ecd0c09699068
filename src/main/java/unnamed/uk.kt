package unnamed

import kotlinx.coroutines.channels.Channel

/** The channel a path walk answers on: [b] sends a node, [c] closes. */
class uk : Channel<Any> by Channel(Channel.UNLIMITED) {
    suspend fun b(node: Any) = send(node)

    fun c(cause: Throwable?) = close(cause)
}
