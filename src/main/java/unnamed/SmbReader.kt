package unnamed

import jcifs.smb.SmbFile
import java.io.ByteArrayOutputStream

/** Collects the bytes that [SmbReader] reads. */
class SmbReadCallback : ByteArrayOutputStream()

object SmbReader {
    /** Reads [file] from [offset] (the start when null) to its end. */
    fun read(file: SmbFile, offset: Long?, callback: SmbReadCallback): ByteArray {
        file.openInputStream().use {
            it.skip(offset ?: 0)
            it.copyTo(callback)
        }
        return callback.toByteArray()
    }
}
