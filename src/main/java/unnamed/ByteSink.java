/*
 * toByteArray is typed Object, so callers must cast its result.
 */
package unnamed;

/**
 * A growing buffer of bytes.
 */
public abstract class ByteSink {
    public abstract Object toByteArray();

    public abstract void ensureCapacity(int required);

    public abstract int getSize();
}
