/*
 * Turns a parsed DIDL listing into messages on a send channel: each container becomes a
 * ContainerInfo, each item an ItemInfo carrying its resources, and the channel is closed once all
 * are sent. Every container is sent before any item.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import org.jupnp.support.model.DIDLContent
import org.jupnp.support.model.item.AudioItem
import org.jupnp.support.model.item.ImageItem
import org.jupnp.support.model.item.TextItem
import org.jupnp.support.model.item.VideoItem
import java.io.Serializable

internal class ChannelContentEmitter(
    private val didl: DIDLContent,
    private val channel: SendChannel<Serializable>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The whole list is mapped before sending starts; send suspends while the channel has no
        // room.
        val mappedContainers = didl.containers.map { container -> ContainerInfo(container.id, container.title, container.parentID) }
        for (container in mappedContainers) {
            channel.send(container)
        }

        // The item's class picks one content type, checked in the order shown, and that type is
        // copied onto every resource; a class matching none of the four gets UNKNOWN.
        val playerItems = didl.items.map { item ->
            val contentType: ContentType = when (item) {
                is VideoItem -> ContentType.VIDEO
                is AudioItem -> ContentType.AUDIO
                is ImageItem -> ContentType.IMAGE
                is TextItem -> ContentType.TEXT
                else -> ContentType.UNKNOWN
            }
            val resources = item.resources.map { resource ->
                ResourceInfo(
                    resource.bitrate,
                    contentType,
                    resource.bitsPerSample,
                    resource.duration,
                    resource.sampleFrequency,
                    resource.size,
                    resource.value
                )
            }
            ItemInfo(item.id, item.title, item.parentID, contentType, resources)
        }

        for (item in playerItems) {
            channel.send(item)
        }

        // With no containers or items the channel is still closed, so receivers see an empty
        // stream.
        channel.close()
    }
}
