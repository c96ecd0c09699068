/*
 * Carries a file-system path as plain text and compares, hashes and prints by that text alone;
 * toPath parses it only when called.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A path in the file system, kept as its text.
 */
public final class FsPath {
   public static final String separator = File.separator;
   public final String path;

   public FsPath(String path) {
      this.path = path;
   }

   public Path toPath() {
      return Paths.get(path);
   }

   @Override
   public boolean equals(Object other) {
      // Comparison is by exact text, so a/b and a/./b are different keys even though they can name
      // the same file.
      return other instanceof FsPath && ((FsPath) other).path.equals(path);
   }

   @Override
   public int hashCode() {
      return path.hashCode();
   }

   @Override
   public String toString() {
      return path;
   }
}
