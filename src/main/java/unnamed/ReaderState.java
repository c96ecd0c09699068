package unnamed;

/**
 * Makes track ids: the first, then each one step on; language names the current id.
 */
public final class ReaderState {
    private final int firstId;
    private final int step;
    public int trackId;
    public Object language;

    public ReaderState(int firstId, int step) {
        this.firstId = firstId;
        this.step = step;
    }

    public void nextStep() {
        trackId = language == null ? firstId : trackId + step;
        language = firstId + "/" + trackId;
    }

    public void prepare() {
        if (language == null) {
            throw new IllegalStateException("nextStep() must be called first");
        }
    }
}
