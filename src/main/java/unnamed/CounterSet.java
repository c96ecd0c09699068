/*
 * Maps timestamps to bucket keys and names the total counter's key.
 */
package unnamed;

/**
 * Splits time into buckets of a fixed length; a bucket's key is its number.
 */
public final class CounterSet {
    public static final CounterKey totalKey = new CounterKey("total");
    private final long bucketMillis;

    public CounterSet(long bucketMillis) {
        this.bucketMillis = bucketMillis;
    }

    public String keyFor(long timeMillis) {
        // Integer division, e.g. 125000 ms with 60000 ms buckets gives key "2"; a zero bucket
        // length throws ArithmeticException.
        return String.valueOf(timeMillis / bucketMillis);
    }
}
