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
}
