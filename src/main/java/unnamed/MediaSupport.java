/*
 * Holds a single constant string, TAG, and nothing else.
 */
package unnamed;

public final class MediaSupport {
    public static final String TAG = "Media";
}
