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
    public AspectRatio aspectRatio = AspectRatio.WIDE;
    /**
     * The app language: en, ru, uk, or "default" for the device's.
     */
    public String language = "default";
    /**
     * Asked before the drawer's settings items; none when empty.
     */
    public String password;
}
