/*
 * Walks first, first + step and so on while the value has not passed last, rising for a positive
 * step and falling otherwise.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator
{
    private final int last;
    private final int step;
    private int next;

    public IntProgressionIterator(final int first, final int last, final int step)
    {
        this.last = last;
        this.step = step;
        this.next = first;
    }

    @Override
    public boolean hasNext()
    {
        // For first 1, last 7, step 3 this gives 1, 4, 7; for first 5, last 1, step -2 it gives 5,
        // 3, 1.
        return step > 0 ? next <= last : next >= last;
    }

    @Override
    public int nextInt()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        final int value = next;
        next += step;
        return value;
    }
}
