/*
 * Makes a value once, on demand, under the object's lock.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * A value made by its initializer on first get.
 */
public final class Lazy {
    private Supplier<?> initializer;
    private Object value;

    public Lazy(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object get() {
        if (initializer != null) {
            value = initializer.get();
            // Clearing the initializer marks the value as made, so a null result is kept too; if
            // the initializer throws, the next get tries again.
            initializer = null;
        }
        return value;
    }
}
