/*
 * Writes verbose messages to the platform log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class DeviceLogger {
    private final String tag;

    public DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void trace(String message) {
        Log.v(tag, message);
    }
}
