/*
 * An immutable record of one path's file-system facts: two type flags, a symlink target, a size
 * and three millisecond timestamps; only database can change after construction.
 */
package unnamed;

/**
 * What a file system says of one path; a null field is unknown.
 */
public final class FileMetadata {
   public final boolean isRegularFile;
   public final boolean isDirectory;
   public final FsPath symlinkTarget;
   /**
    * Boxed Long, so that null can stand for an unknown value, which a primitive long cannot.
    */
   public final Long size;
   public final Long createdAtMillis;
   public final Long lastModifiedAtMillis;
   public final Long lastAccessedAtMillis;
   public Database database;

   public FileMetadata(boolean isRegularFile, boolean isDirectory, FsPath symlinkTarget, Long size, Long createdAtMillis, Long lastModifiedAtMillis, Long lastAccessedAtMillis) {
      this.isRegularFile = isRegularFile;
      this.isDirectory = isDirectory;
      this.symlinkTarget = symlinkTarget;
      this.size = size;
      this.createdAtMillis = createdAtMillis;
      this.lastModifiedAtMillis = lastModifiedAtMillis;
      this.lastAccessedAtMillis = lastAccessedAtMillis;
   }
}
