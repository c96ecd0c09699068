/*
 * Something that gives a URI, a fallback URI and a clip description.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface Describable {
    Uri getUri();

    Uri getFallbackUri();

    ClipDescription getDescription();
}
