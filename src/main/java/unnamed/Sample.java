/*
 * Holds one sample's bytes; size is the array length.
 */
package unnamed;

public final class Sample {
    public final byte[] data;

    public Sample(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }
}
