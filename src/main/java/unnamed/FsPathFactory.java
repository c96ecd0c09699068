/*
 * Builds an FsPath from the given text as is, with no normalization or checks.
 */
package unnamed;

public final class FsPathFactory {
   public static FsPath of(String path) {
      return new FsPath(path);
   }
}
