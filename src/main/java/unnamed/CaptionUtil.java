/*
 * Each call builds a new Format, so later builder changes reach the output only through another
 * call.
 */
package unnamed;

import androidx.media3.common.Format;

public final class CaptionUtil {
    // Gives the output the format that the builder describes.
    public static void configure(Format.Builder builder, TrackOutput output) {
        output.format(builder.build());
    }
}
