/*
 * Drains the owner's channel into its handler, one item per remaining guard count, until that
 * count reaches zero.
 */
package unnamed

import kotlinx.coroutines.ensureActive

class ChannelConsumer(private val owner: ChannelOwner) {
    suspend fun consume() {
        check(owner.guard.count.get() > 0)
        while (true) {
            owner.scope.coroutineContext.ensureActive()
            owner.handler(owner.channel.receive())
            if (owner.guard.count.decrementAndGet() == 0) break
        }
    }
}
