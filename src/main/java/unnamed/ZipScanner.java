/*
 * Walks the names in iteration order and passes the ones the filter accepts to the collector. The
 * first exception from collect ends the loop.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;

/**
 * Hands each accepted name to the collector.
 */
public final class ZipScanner {
    public void scan(ScanFilter filter, Set<?> names, ZipEntryCollector collector) throws IOException {
        for (Object name : names) {
            if (filter.accept((String) name)) {
                collector.collect((String) name);
            }
        }
    }
}
