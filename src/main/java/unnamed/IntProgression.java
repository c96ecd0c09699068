/*
 * Describes an int sequence by its bounds and step, and hands out a fresh iterator on each call,
 * so the same progression can be walked any number of times.
 */
package unnamed;

/**
 * The ints from first to last by step; empty when last lies before first.
 */
public class IntProgression implements Iterable<Integer>
{
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(final int first, final int last, final int step)
    {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public IntIterator iterator()
    {
        return new IntProgressionIterator(first, last, step);
    }
}
