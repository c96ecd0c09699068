/*
 * A key and its value, fixed at construction; neither is checked for null.
 */
package unnamed;

public final class CacheEntry {
    public final String key;
    public final Object value;

    public CacheEntry(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
