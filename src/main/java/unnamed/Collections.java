/*
 * Gives an iterable's size without iterating when it is a Collection; any other iterable gets the
 * caller's default.
 */
package unnamed;

import java.util.Collection;

public final class Collections
{
    /**
     * The size of a collection, or the default for any other iterable.
     */
    public static int sizeOrDefault(final Iterable<?> iterable, final int defaultSize)
    {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
