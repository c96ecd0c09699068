/*
 * Static null checks that Kotlin-style callers use: each throws NullPointerException on null, with
 * a message naming the parameter or expression where one is given, plus the failure for an unset
 * lateinit property and a null-tolerant equality test.
 */
package unnamed;

/**
 * Null checks of the compiled Kotlin code.
 */
public final class Checks
{
    public static void checkNotNull(final Object value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(final Object value, final String name)
    {
        if (value == null)
        {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(final Object value, final String expression)
    {
        if (value == null)
        {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwUninitializedPropertyAccessException(final String name)
    {
        // Always throws, so a call to it never returns normally.
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static boolean areEqual(final Object first, final Object second)
    {
        // Two nulls are equal, null against a value is not, and otherwise first.equals(second)
        // decides.
        return first == null ? second == null : first.equals(second);
    }
}
