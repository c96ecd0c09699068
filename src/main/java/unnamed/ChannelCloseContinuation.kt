/*
 * Closes the given send channel when invoked as a suspending block; the scope argument is ignored.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import java.io.Serializable

internal class ChannelCloseContinuation(private val channel: SendChannel<Serializable>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        channel.close()
    }
}
