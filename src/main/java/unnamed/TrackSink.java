package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outputs of an extractor by track id; a track asked again gives the same output.
 */
public class TrackSink {
    /**
     * A linked map, so tracks iterate in the order they were first requested.
     */
    public final Map<Integer, TrackOutput> tracks = new LinkedHashMap<>();

    public TrackOutput track(int id, int type) {
        // The type is ignored: requesting an id again with another type returns the first output.
        return tracks.computeIfAbsent(id, key -> new TrackOutput());
    }
}
