package unnamed

import jcifs.smb.SmbFile
import java.io.ByteArrayOutputStream

/**
 * Reads an SMB file.
 */
fun CifsClient.readSmbFile(smbFile: SmbFile) =
    SmbReader.read(smbFile, null, ByteArrayOutputStream())
