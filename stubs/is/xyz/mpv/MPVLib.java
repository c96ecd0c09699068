// Stand-in for mpv's Android binding (is.xyz.mpv.MPVLib), whose native library no registry serves: keeps one instance's options and properties.
package is.xyz.mpv;

import android.content.Context;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public final class MPVLib {
    private static Map<String, String> properties;
    private static Surface surface;

    public static void create(Context context) {
        properties = new HashMap<>();
    }

    public static void init() {
        require();
    }

    public static void destroy() {
        require();
        properties = null;
    }

    /**
     * Only the surface is kept; unlike mpv, nothing is drawn on it.
     */
    public static void attachSurface(Surface view) {
        require();
        surface = view;
    }

    public static void detachSurface() {
        require();
        surface = null;
    }

    public static void setOptionString(String name, String value) {
        require().put(name, value);
    }

    /**
     * Only loadfile has an effect here, setting the path property from cmd[1]; mpv runs every
     * command.
     */
    public static void command(String[] cmd) {
        require();
        if ("loadfile".equals(cmd[0])) setPropertyString("path", cmd[1]);
    }

    public static void setPropertyBoolean(String property, Boolean value) {
        require().put(property, value ? "yes" : "no");
    }

    public static void setPropertyString(String property, String value) {
        require().put(property, value);
    }

    public static Boolean getPropertyBoolean(String property) {
        String value = require().get(property);
        return value == null ? null : value.equals("yes");
    }

    public static String getPropertyString(String property) {
        return require().get(property);
    }

    private static Map<String, String> require() {
        if (properties == null) throw new IllegalStateException("mpv is not created");
        return properties;
    }
}
