/*
 * Reads a remote SMB file's bytes, starting at an offset, into a buffer the caller supplies, and
 * returns the buffer's whole contents.
 */
package unnamed

import jcifs.smb.SmbFile
import java.io.ByteArrayOutputStream

object SmbReader {
    /** Reads [file] from [offset] (the start when null) to its end, collecting the bytes in [buffer]. */
    fun read(file: SmbFile, offset: Long?, buffer: ByteArrayOutputStream): ByteArray {
        file.openInputStream().use {
            it.skip(offset ?: 0)
            it.copyTo(buffer)
        }
        // Also returns any bytes the buffer held before the call, because the buffer is never
        // reset here.
        return buffer.toByteArray()
    }
}
