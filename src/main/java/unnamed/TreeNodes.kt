/*
 * Builds browse-tree nodes from SMB entries and joins path segments up to a chosen depth.
 */
package unnamed

import jcifs.smb.SmbFile

data class ItemNode(val name: String, val path: String, val size: Long)

data class FolderNode(val name: String, val path: String)

object TreeNodes {
    /** The segments up to and including [depth], joined with slashes. */
    fun joinPath(segments: Array<String>, depth: Int) = segments.take(depth + 1).joinToString("/")

    fun toItemNode(file: SmbFile) = ItemNode(file.name, file.path, file.length())

    /**
     * Directory names from jcifs end with a slash, which trimEnd removes ("Movies/" becomes
     * "Movies"); the path keeps its slash.
     */
    fun toFolderNode(folder: SmbFile) = FolderNode(folder.name.trimEnd('/'), folder.path)
}
