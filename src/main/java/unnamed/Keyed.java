/*
 * A one-method callback that takes any object and returns nothing.
 */
package unnamed;

public interface Keyed {
    void accept(Object value);
}
