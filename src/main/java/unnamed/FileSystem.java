/*
 * Abstract operations to move a path atomically and to read a path's FileMetadata.
 */
package unnamed;

/**
 * Moves files and describes them.
 */
public abstract class FileSystem {
   public abstract void atomicMove(FsPath source, FsPath target);

   /**
    * Null when nothing is at the path.
    */
   public abstract FileMetadata metadata(FsPath path);
}
