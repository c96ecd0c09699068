/*
 * Every supplier handed out returns the same Settings, which SettingsStorage fills and which holds
 * the single database.
 */
package unnamed;

import android.app.Application;

import androidx.room.Room;

import com.telvovia.stbemu.core.db.room.AppDatabase;

/**
 * The application. It opens the database, runs the profile migration and sets component before
 * the first screen.
 */
public class AppHost extends Application
{
    public static AppComponent component;

    @Override
    public void onCreate()
    {
        super.onCreate();
        final AppDatabase database = Room.databaseBuilder(this, AppDatabase.class, "app.db")
                .allowMainThreadQueries()
                .build();
        MyTvGdn.migrate(this, database);
        final Settings settings = new Settings();
        settings.databaseSupplier = () -> database;
        new SettingsStorage(this).load(settings);
        component = new AppComponent(() -> settings);
        DiscoveryServer.start(this);
        ConnectivityReceiver.register(this);
        // Set after component exists, so anything that reads component.playerHelper during the
        // calls above gets null.
        component.playerHelper = new PlayerHelper(this);
    }
}
