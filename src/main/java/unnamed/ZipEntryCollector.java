/*
 * Looks up each name passed to collect in the zip file and adds the matching entry to the caller's
 * set. A name the zip lacks throws FileNotFoundException naming both the entry and the zip, and
 * any entries added before it stay in the set.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Adds the zip's entry of each name to found; a name the zip lacks fails.
 */
public final class ZipEntryCollector {
    private final Set<ZipEntry> found;
    private final ZipFile zipFile;

    public ZipEntryCollector(Set found, ScanFilter filter, ZipFile zipFile, int kind) {
        this.found = found;
        this.zipFile = zipFile;
    }

    public void collect(String name) throws FileNotFoundException {
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException(name + " is not in " + zipFile.getName());
        }
        found.add(entry);
    }
}
