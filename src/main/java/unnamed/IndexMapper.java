/*
 * Maps a position to the int stored there, boxed; positions outside the array throw
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class IndexMapper {
    private final int[] targets;

    public IndexMapper(int[] targets) {
        this.targets = targets;
    }

    public Integer map(int index) {
        return targets[index];
    }
}
