/*
 * Holds a stream's timestamps in microseconds; currentTimeUs reads firstTimeUs under the object's
 * lock.
 */
package unnamed;

import androidx.media3.common.C;

/**
 * The timing of a stream's samples: the last sample time, the offset added to it and the first
 * sample time, each C.TIME_UNSET until set.
 */
public class SampleQueue {
    public long startTimeUs = C.TIME_UNSET;
    public long offsetUs = C.TIME_UNSET;
    public long firstTimeUs = C.TIME_UNSET;

    /**
     * Returns C.TIME_UNSET until firstTimeUs is set.
     */
    public synchronized long currentTimeUs() {
        return firstTimeUs;
    }
}
