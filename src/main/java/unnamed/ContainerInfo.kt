/*
 * Serializable value types for a container, an item with its resources, and one resource; items
 * and resources carry a ContentType, and most other fields are nullable.
 */
package unnamed

import java.io.Serializable

enum class ContentType { VIDEO, AUDIO, IMAGE, TEXT, UNKNOWN }

data class ContainerInfo(val id: String?, val title: String?, val parentID: String?) : Serializable

data class ItemInfo(
    val id: String?,
    val title: String?,
    val parentID: String?,
    val contentType: ContentType,
    val resources: List<ResourceInfo>,
) : Serializable

data class ResourceInfo(
    val bitrate: Long?,
    val contentType: ContentType,
    val bitsPerSample: Long?,
    val duration: String?,
    val sampleFrequency: Long?,
    val size: Long?,
    val value: String?,
) : Serializable
