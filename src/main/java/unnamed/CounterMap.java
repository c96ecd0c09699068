/*
 * Keeps counter values in a hash map keyed by CounterKey: replaceValues overwrites a key's value
 * whole, removeAll drops it, and asMap hands out a separate copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counters by key: each holds its set of bucket keys, the total holds a count.
 */
public final class CounterMap {
    private final Map<CounterKey, Object> values = new HashMap<>();

    // A copy, so entries can be replaced or removed while it is read.
    public Map<CounterKey, Object> asMap() {
        return new LinkedHashMap<>(values);
    }

    public void replaceValues(CounterKey key, Object value) {
        values.put(key, value);
    }

    public void removeAll(CounterKey key) {
        values.remove(key);
    }
}
