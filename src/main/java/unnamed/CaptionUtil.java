package unnamed;

import androidx.media3.common.b;

public final class CaptionUtil {
    // Gives the output the format that the builder describes.
    public static void configure(FormatBuilder builder, TrackOutput output) {
        output.format(new b(builder));
    }
}
