package unnamed

/**
 * Reads an SMB file.
 */
fun SmbFileSource.readSmbFile(smbFile: SmbFileEntry) =
    SmbReader.read(smbFile, null, SmbReadCallback())
