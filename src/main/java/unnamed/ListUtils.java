/*
 * Copies an Iterable's items into a new ArrayList in iteration order; the caller owns the result,
 * and later changes to the source do not reach it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils
{
    public static <T> List<T> toList(final Iterable<T> items)
    {
        final List<T> list = new ArrayList<>();
        for (final T item : items)
        {
            list.add(item);
        }
        return list;
    }

    public static <T> ArrayList<T> toArrayList(final Iterable<T> items)
    {
        return new ArrayList<>(toList(items));
    }
}
