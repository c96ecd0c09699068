/*
 * The channel is unlimited, so trySend does not fail for lack of room, and every offer bumps the
 * guard count.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/** Hands offered messages one at a time to [handler], running a consumer only while some wait. */
class ChannelOwner(val scope: CoroutineScope, var handler: suspend (Any?) -> Unit) {
    val channel = Channel<Any?>(Channel.UNLIMITED)
    val guard = Guard()

    class Guard {
        val count = AtomicInteger()
    }

    fun offer(message: Any?) {
        channel.trySend(message)
        // Only the offer that finds the count at 0 launches a ChannelConsumer; later offers leave
        // their message for it.
        if (guard.count.getAndIncrement() == 0) {
            scope.launch { ChannelConsumer(this@ChannelOwner).consume() }
        }
    }
}
