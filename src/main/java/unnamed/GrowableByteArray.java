/*
 * Accumulates bytes in data, of which only the first size are valid, growing the array on demand;
 * toByteArray returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteArray extends ByteSink {
    public byte[] data;
    public int size;

    @Override
    public final Object toByteArray() {
        byte[] copy = Arrays.copyOf(this.data, this.size);
        Checks.checkNotNullExpressionValue(copy, "copyOf(...)");
        return copy;
    }

    @Override
    public final void ensureCapacity(int required) {
        byte[] current = this.data;
        if (current.length < required) {
            // Doubling keeps growth amortized: length 8 needing 10 becomes 16, while needing 40
            // becomes exactly 40.
            int newCapacity = Math.max(current.length * 2, required);
            byte[] grown = Arrays.copyOf(this.data, newCapacity);
            Checks.checkNotNullExpressionValue(grown, "copyOf(...)");
            this.data = grown;
        }

    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
