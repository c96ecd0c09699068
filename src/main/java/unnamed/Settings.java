package unnamed;

import com.telvovia.stbemu.core.db.room.AppDatabase;

import java.util.function.Supplier;

/**
 * The app's settings: the current profile, null until one is chosen, and the database.
 */
public class Settings
{
    public volatile Profile profile;
    public Supplier<AppDatabase> databaseSupplier;
    public int id;
    public float scale;
    public String name;
    public boolean autoStart;
    public long timestamp;
    public String decoder;
    public String userAgent;
    public boolean cacheEnabled;
    public boolean secure;
    public String locale;
    public int bufferSize;
    public boolean debug;
    public String proxyHost;
    public RemoteControlConfig remoteControlConfig = new RemoteControlConfig();
    public boolean showSubtitles;
    public boolean adsEnabled;
    public boolean fullscreen;
    public boolean keepScreenOn;
    public int volume;
    public int brightness;
    public float zoom;
    public String aspect;
    public boolean hdr;
    public String theme;
    public boolean notifications;
    public boolean vibrate;
    public boolean analytics;
    public AspectRatio aspectRatio = AspectRatio.AUTO;

    public static class RemoteControlConfig
    {
        public boolean enabled;
        public String host;
        public String token;
    }
}
