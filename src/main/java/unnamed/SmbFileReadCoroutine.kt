package unnamed

import jcifs.smb.SmbFile

/**
 * Reads an SMB file.
 */
fun CifsClient.readSmbFile(smbFile: SmbFile) =
    SmbReader.read(smbFile, null, SmbReadCallback())
