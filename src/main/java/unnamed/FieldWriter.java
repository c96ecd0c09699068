/*
 * Forwards each write to the target with its index shifted, e.g. offset 3 turns slot 2 into slot
 * 5, so one writer can fill a range of another.
 */
package unnamed;

/**
 * Writes into another writer, each slot moved by the offset.
 */
public final class FieldWriter extends MessageWriter {
    private final MessageWriter target;
    private final int offset;

    public FieldWriter(MessageWriter target, int offset) {
        this.target = target;
        this.offset = offset;
    }

    @Override
    protected void put(int index, Object value) {
        target.put(index + offset, value);
    }
}
