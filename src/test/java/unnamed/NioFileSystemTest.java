/*
 * Tests NioFileSystem's moves and metadata and GrowableByteArray's growth, using files in a
 * per-test temporary folder. path turns a name into an FsPath under that folder's root.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

public class NioFileSystemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final NioFileSystem fs = new NioFileSystem();

    private FsPath path(String name) {
        return new FsPath(new File(folder.getRoot(), name).getPath());
    }

    @Test
    public void atomicMoveReplacesTheTargetAndMissingSourceIsNotFound() throws Exception {
        Files.writeString(path("a").toPath(), "new");
        Files.writeString(path("b").toPath(), "old");
        // The move replaces an existing target and removes the source; moving the now missing
        // source throws FileNotFoundException.
        fs.atomicMove(path("a"), path("b"));
        assertEquals("new", Files.readString(path("b").toPath()));
        assertFalse(Files.exists(path("a").toPath()));
        assertThrows(FileNotFoundException.class, () -> fs.atomicMove(path("a"), path("b")));
    }

    @Test
    public void metadataDescribesFilesFoldersAndLinksWithoutFollowing() throws Exception {
        Files.writeString(path("f").toPath(), "12345");
        FileMetadata file = fs.metadata(path("f"));
        assertTrue(file.isRegularFile);
        // The size of the five-byte file comes back as a boxed Long.
        assertEquals(Long.valueOf(5), file.size);
        assertTrue(file.lastModifiedAtMillis > 0);
        assertNull(file.symlinkTarget);

        assertTrue(fs.metadata(new FsPath(folder.getRoot().getPath())).isDirectory);

        // Metadata describes the link itself rather than its target: it is not a regular file, and
        // its symlinkTarget is the path to f.
        Files.createSymbolicLink(path("l").toPath(), path("f").toPath());
        FileMetadata link = fs.metadata(path("l"));
        assertFalse(link.isRegularFile);
        assertEquals(path("f"), link.symlinkTarget);

        // A missing path gives null rather than an exception, and a time of exactly 0 ms maps to
        // null.
        assertNull(fs.metadata(path("missing")));
        assertNull(NioFileSystem.fileTimeToMillis(java.nio.file.attribute.FileTime.fromMillis(0)));
    }

    @Test
    public void growableByteArrayDoublesOrTakesTheSizeAskedAndCopiesOnlyItsSize() {
        GrowableByteArray bytes = new GrowableByteArray();
        bytes.data = new byte[10];
        // Asking for 15 from 10 doubles to 20. Asking for 45 from 20 takes 45 because doubling
        // gives only 40. Asking for 3 leaves the array as it is.
        bytes.ensureCapacity(15);
        assertEquals(20, bytes.data.length);
        bytes.ensureCapacity(45);
        assertEquals(45, bytes.data.length);
        bytes.ensureCapacity(3);
        assertEquals(45, bytes.data.length);
        bytes.data[0] = 7;
        bytes.data[1] = 8;
        bytes.size = 2;
        // toByteArray copies only the first size bytes, here 2 of 45.
        assertArrayEquals(new byte[] {7, 8}, (byte[]) bytes.toByteArray());
    }
}
