/*
 * Returns the holder's secondary value as it is at each get, not at construction; the kind
 * argument is not kept.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * The caption reader's track outputs, for its lazy slot.
 */
public final class TrackSelectorFactory implements Supplier<Object> {
    private final DataHolder holder;

    public TrackSelectorFactory(DataHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return holder.secondary;
    }
}
