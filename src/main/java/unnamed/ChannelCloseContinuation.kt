package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ChannelCloseContinuation(private val channel: ContentChannel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only closes the channel; nothing is sent before closing.
        channel.close()
    }
}
