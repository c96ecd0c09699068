/*
 * Collects in memory what an extractor hands to one track. Each format is kept in order, sample
 * bytes are appended back to back in data, and each sample's metadata is stored as an array of
 * four longs.
 */
package unnamed;

import androidx.media3.common.Format;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One track's output: the formats given, the sample bytes and each sample's time, flags and size.
 */
public class TrackOutput {
    public final List<Format> formats = new ArrayList<>();
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public final List<long[]> samples = new ArrayList<>();

    public void format(Format format) {
        formats.add(format);
    }

    public void sampleData(Sample sample, int length, int part) {
        // Copies the first length bytes of the sample's array and does not use part, so repeated
        // calls simply append.
        data.write(sample.data, 0, length);
    }

    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        // Stored as time, flags, size, offset. For example, a 512-byte sample at 40000 µs and
        // offset 0 becomes {40000, flags, 512, 0}; cryptoData is dropped.
        samples.add(new long[] {timeUs, flags, size, offset});
    }
}
