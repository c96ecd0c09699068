package unnamed;

/**
 * The timing of a stream's samples: the last sample time, the offset added to it and the first
 * sample time; -9223372036854775807L is unset.
 */
public class SampleQueue {
    public long startTimeUs = -9223372036854775807L;
    public long offsetUs = -9223372036854775807L;
    public long firstTimeUs = -9223372036854775807L;

    public synchronized long currentTimeUs() {
        return firstTimeUs;
    }
}
