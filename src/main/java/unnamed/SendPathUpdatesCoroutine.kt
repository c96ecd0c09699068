/*
 * Finishes one step of walking a remote path. At the last segment it emits the listing into the
 * channel; otherwise it hands the next segment to browsePath. Flag bit 2 caches and sends the
 * child items, and bit 1 caches and sends the folders. The channel is closed on every path once
 * sending is done.
 */
package unnamed

import android.util.LruCache
import kotlinx.coroutines.channels.Channel

internal suspend fun RemoteTreeBrowser.sendPathUpdates(
    depth: Int,
    segments: Array<String>,
    flags: Int,
    response: DirectoryListing,
    connection: BrowseService,
    channel: Channel<Any>,
) {
    if (depth == segments.size - 1) {
        // Sync children if requested
        if (flags and 2 == 2) {
            for (child in response.items) {
                // The cache key is the joined path prefix plus '/' plus the child name.
                val path = TreeNodes.joinPath(segments, depth) + "/" + child.name
                val node = TreeNodes.toItemNode(child)
                @Suppress("UNCHECKED_CAST")
                (cache.lruCache as LruCache<String, ItemNode>).put(path, node)
                node.toString()
            }

            response.items.map { TreeNodes.toItemNode(it) }.forEach { channel.send(it) }
        }

        // Sync directory structure if requested; the channel is closed either way
        if (flags and 1 == 1) {
            response.folders.forEach { cacheFolder(segments, depth, it) }
            response.folders.map { TreeNodes.toFolderNode(it) }.forEach { channel.send(it) }
            channel.close()
        } else {
            channel.close()
        }
    } else {
        // Descend into the next path segment
        val nextDepth = depth + 1
        val nextName = segments[nextDepth]
        browsePath(connection, response, channel, segments, nextDepth, nextName, flags)
        channel.close()
    }
}
