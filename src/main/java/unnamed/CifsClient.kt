/*
 * Lists an SMB server's shares and a folder's entries through jcifs, with one credentials context
 * built at construction and shared by every SmbFile made here. listFiles wraps the result in
 * SuccessResult or, on any exception, FailureResult, so callers branch on the sealed CifsResult
 * instead of catching.
 */
package unnamed

import jcifs.CIFSContext
import jcifs.context.SingletonContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbFile

typealias BrowseService = CifsClient

/** One SMB server, reached at [url] (smb://host[:port]/) with the given account. */
class CifsClient(private val url: String, user: String?, password: String?) {
    private val context: CIFSContext =
        SingletonContext.getInstance().withCredentials(NtlmPasswordAuthenticator(null, user, password))

    /**
     * A new SmbFile on every read, built from url and the shared context.
     */
    val root get() = SmbFile(url, context)

    fun file(path: String) = SmbFile(url + path, context)

    fun listFiles(): CifsResult = try {
        // Trailing slashes are trimmed from each name, e.g. "music/" becomes "music".
        SuccessResult(ShareList(root.listFiles().map { Share(it.name.trimEnd('/')) }))
    } catch (e: Exception) {
        FailureResult(e)
    }

    /**
     * Falls back to the exception's toString when it has no message.
     */
    fun errorMessage(e: Exception): String = e.message ?: e.toString()

    fun list(folder: SmbFile): DirectoryListing {
        // partition puts the directories first in the pair, so the two lists swap places when
        // passed to DirectoryListing's (items, folders) order.
        val (folders, items) = folder.listFiles().partition { it.isDirectory }
        return DirectoryListing(items, folders)
    }
}

class ShareList(val shares: List<Share>)

class Share(val name: String)

class DirectoryListing(val items: List<SmbFile>, val folders: List<SmbFile>)

sealed class CifsResult

class SuccessResult(val value: ShareList) : CifsResult()

class FailureResult(val exception: Exception) : CifsResult()

data class FetchResult(val status: Int, val error: String?, val shares: List<String>?)
