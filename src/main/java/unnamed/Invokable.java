/*
 * A one-method function from any object to any object.
 */
package unnamed;

public interface Invokable {
    Object invoke(Object value);
}
