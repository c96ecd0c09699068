/*
 * Hands out track ids in steps and names each one as firstId/trackId; prepare checks that at least
 * one has been made.
 */
package unnamed;

/**
 * Makes track ids: the first, then each one step on; formatId names the current one.
 */
public final class ReaderState {
    private final int firstId;
    private final int step;
    public int trackId;
    public Object formatId;

    public ReaderState(int firstId, int step) {
        this.firstId = firstId;
        this.step = step;
    }

    public void nextStep() {
        // With firstId 10 and step 2, successive calls give 10, 12, 14, named "10/10", "10/12" and
        // "10/14".
        trackId = formatId == null ? firstId : trackId + step;
        formatId = firstId + "/" + trackId;
    }

    public void prepare() {
        if (formatId == null) {
            throw new IllegalStateException("nextStep() must be called first");
        }
    }
}
