/*
 * Ties an entry to a reference count and a factory serial: from a new factory the first entry gets
 * 1, the next 2.
 */
package unnamed;

public final class CacheEntryStoredEntry {
    public final int references;
    public final int serial;
    public final CacheEntry entry;

    public CacheEntryStoredEntry(int references, CacheEntryFactory factory, CacheEntry entry) {
        this.references = references;
        this.serial = ++factory.serial;
        this.entry = entry;
    }
}
