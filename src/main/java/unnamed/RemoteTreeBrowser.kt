/*
 * Browses an SMB share tree on the IO dispatcher. It matches a path segment against folder names
 * and passes the matched folder's listing to sendPathUpdates, which writes nodes to a channel.
 * Folder nodes are kept in an LRU cache keyed by their joined path.
 */
package unnamed

import android.util.LruCache
import jcifs.smb.SmbFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

/** Walks an SMB path folder by folder, caching the nodes it sends by their path. */
class RemoteTreeBrowser {
    val cache = Cache()

    class Cache {
        // Holds at most 256 entries, since a plain LruCache counts each entry as one.
        val lruCache = LruCache<String, Any>(256)
    }

    /**
     * Walks [path] (share/folder/...) from the server root; the last folder's items (flag 2) and
     * folders (flag 1) arrive on the returned channel, which is then closed; a missing folder
     * closes it with the error.
     */
    suspend fun browse(connection: BrowseService, path: String, flags: Int): Channel<Any> = withContext(Dispatchers.IO) {
        // Unlimited capacity lets results be sent before anyone receives, since the channel is
        // returned only after the walk.
        val channel = Channel<Any>(Channel.UNLIMITED)
        val segments = path.split('/').toTypedArray()
        try {
            // segments[0] names the first folder below the root, so "movies/kids" looks up
            // "movies" first.
            browsePath(connection, connection.list(connection.root), channel, segments, 0, segments[0], flags)
        } catch (e: NoSuchElementException) {
            // Only a missing folder becomes a closed channel; other errors propagate out of
            // browse.
            channel.close(e)
        }
        channel
    }

    suspend fun browsePath(
        connection: BrowseService,
        parent: DirectoryListing,
        channel: Channel<Any>,
        segments: Array<String>,
        depth: Int,
        name: String,
        flags: Int,
    ) {
        // first throws NoSuchElementException when no folder has this name, which browse catches.
        val folder = parent.folders.first { TreeNodes.toFolderNode(it).name == name }
        sendPathUpdates(depth, segments, flags, connection.list(folder), connection, channel)
    }

    fun cacheFolder(segments: Array<String>, depth: Int, folder: SmbFile) {
        val node = TreeNodes.toFolderNode(folder)
        cache.lruCache.put(TreeNodes.joinPath(segments, depth) + "/" + node.name, node)
    }
}
