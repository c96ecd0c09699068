/*
 * Implements file operations on top of java.nio.file, converting each FsPath to a Path before the
 * call. Checked exceptions from those calls, including the ones thrown here on purpose, are
 * rethrown through sneakyThrow so the overriding methods need no throws clause. metadata returns
 * null for paths whose attributes cannot be read rather than throwing.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

public final class NioFileSystem extends FileSystem {
   /**
    * A time of 0 ms is reported as null, treating it as unknown; any other value is boxed
    * unchanged.
    */
   public static Long fileTimeToMillis(FileTime time) {
      long millis = time.toMillis();
      Long boxed = millis;
      if (millis == 0L) {
         boxed = null;
      }

      return boxed;
   }

   @Override
   public final void atomicMove(FsPath source, FsPath target) {
      try {
         Checks.checkNotNullParameter(source, "source");
         Checks.checkNotNullParameter(target, "target");

         try {
            // With ATOMIC_MOVE the target is replaced in one step or the call fails; the move is
            // never carried out as a copy and delete.
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
         } catch (NoSuchFileException e) {
            throw new FileNotFoundException(e.getMessage());
         } catch (UnsupportedOperationException e) {
            throw new IOException("atomic move not supported");
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final FileMetadata metadata(FsPath path) {
      try {
         Checks.checkNotNullParameter(path, "path");
         Path nioPath = path.toPath();

         BasicFileAttributes attributes;
         try {
            // NOFOLLOW_LINKS reads a symlink's own attributes, so isSymbolicLink can be true and
            // its target is read below.
            attributes = Files.readAttributes(nioPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
         } catch (FileSystemException e) {
            return null;
         }

         Path linkTarget;
         if (attributes.isSymbolicLink()) {
            linkTarget = Files.readSymbolicLink(nioPath);
         } else {
            linkTarget = null;
         }

         boolean regularFile = attributes.isRegularFile();
         boolean directory = attributes.isDirectory();
         FsPath symlinkTarget;
         if (linkTarget != null) {
            symlinkTarget = FsPathFactory.of(linkTarget.toString());
         } else {
            symlinkTarget = null;
         }

         Long size = attributes.size();
         // Each timestamp that is absent or zero ends up null in the result.
         FileTime time = attributes.creationTime();
         Long createdAt;
         if (time != null) {
            createdAt = fileTimeToMillis(time);
         } else {
            createdAt = null;
         }

         time = attributes.lastModifiedTime();
         Long lastModifiedAt;
         if (time != null) {
            lastModifiedAt = fileTimeToMillis(time);
         } else {
            lastModifiedAt = null;
         }

         time = attributes.lastAccessTime();
         Long lastAccessedAt;
         if (time != null) {
            lastAccessedAt = fileTimeToMillis(time);
         } else {
            lastAccessedAt = null;
         }

         return new FileMetadata(regularFile, directory, symlinkTarget, size, createdAt, lastModifiedAt, lastAccessedAt);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final String toString() {
      return "NioSystemFileSystem";
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
