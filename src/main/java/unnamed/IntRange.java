/*
 * An IntProgression under another name; it adds no state or behaviour.
 */
package unnamed;

public final class IntRange extends IntProgression
{
    public IntRange(final int first, final int last, final int step)
    {
        super(first, last, step);
    }
}
