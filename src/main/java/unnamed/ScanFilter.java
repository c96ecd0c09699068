/*
 * Matches names by prefix; an empty prefix accepts every name.
 */
package unnamed;

/**
 * Accepts entry names under a prefix.
 */
public final class ScanFilter {
    private final String prefix;

    public ScanFilter(String prefix) {
        this.prefix = prefix;
    }

    public boolean accept(String name) {
        return name.startsWith(prefix);
    }
}
