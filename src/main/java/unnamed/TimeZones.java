/*
 * Reads the default time zone once, when the class first loads, and this field keeps that zone
 * from then on.
 */
package unnamed;

import java.util.TimeZone;

public final class TimeZones {
    public static final TimeZone zone = TimeZone.getDefault();
}
