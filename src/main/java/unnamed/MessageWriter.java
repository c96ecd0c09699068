/*
 * Records fields in a TreeMap keyed by slot, so they iterate in ascending slot order whatever
 * order they were written in. Writing a slot again replaces its value, and writeEmpty stores null
 * there.
 */
package unnamed;

import java.util.TreeMap;

/**
 * Collects a message's fields by slot.
 */
public class MessageWriter {
    public final TreeMap<Integer, Object> fields = new TreeMap<>();

    protected void put(int index, Object value) {
        fields.put(index, value);
    }

    public void writeEmpty(int index) {
        put(index, null);
    }

    public void writeNumber(int index, long value) {
        put(index, value);
    }

    public void writeObject(int index, Object value) {
        put(index, value);
    }

    public void writeString(int index, String value) {
        put(index, value);
    }

    public void writeBytes(int index, byte[] value) {
        put(index, value);
    }
}
