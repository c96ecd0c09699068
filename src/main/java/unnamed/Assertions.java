/*
 * Checks that throw at once: null gives an IllegalStateException with no message, and false gives
 * an IllegalArgumentException with the message. checkStateNotNull returns its value.
 */
package unnamed;

public final class Assertions {
    public static Object checkStateNotNull(Object value) {
        if (value == null) {
            throw new IllegalStateException();
        }
        return value;
    }

    public static void checkArgument(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
