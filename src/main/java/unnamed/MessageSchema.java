/*
 * Allocates parallel arrays of count + 1 entries so slots 1..count index them directly and entry 0
 * goes unused. For count 3, each array has length 4 and types[3] holds the last slot's code.
 */
package unnamed;

/**
 * A message's slots 1..count: a type code each (1 empty, 2 number, 3 object, 4 string, 5 bytes)
 * and the value arrays that the codes read.
 */
public final class MessageSchema {
    public final int count;
    public final int[] types;
    public final long[] numbers;
    public final Object[] objects;
    public final String[] stringValues;
    public final byte[][] byteValues;

    public MessageSchema(int count) {
        this.count = count;
        types = new int[count + 1];
        numbers = new long[count + 1];
        objects = new Object[count + 1];
        stringValues = new String[count + 1];
        byteValues = new byte[count + 1][];
    }
}
