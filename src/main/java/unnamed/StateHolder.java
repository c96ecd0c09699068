/*
 * Holds a value that callers set directly and passes it to the listener only when refresh is
 * called, so setting value alone notifies no one.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * A value and the listener that refresh hands it to.
 */
public final class StateHolder {
    private final Consumer<Object> listener;
    public Object value;

    public StateHolder(Consumer<Object> listener) {
        this.listener = listener;
    }

    public void refresh() {
        listener.accept(value);
    }
}
