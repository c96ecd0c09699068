/*
 * serial starts at 0, and CacheEntryStoredEntry raises it before reading it, so the first entry
 * gets 1.
 */
package unnamed;

/**
 * Makes stored entries of one cache; each gets the next serial number.
 */
public final class CacheEntryFactory {
    public int serial;
}
