/*
 * Built from one settings supplier. The web view pool is made at once, while the update manager
 * and the update and news repositories are made anew on each get of their suppliers. Each
 * repository uses the database that the settings hold at that moment. playerHelper is not final
 * and stays null until AppHost sets it.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * What the application builds at start-up and hands to the screens.
 */
public final class AppComponent
{
    public final Supplier<Settings> settings;
    public PlayerHelper playerHelper;
    public final WebViewPool webViewPool;
    public final Supplier<AppUpdateManager> appUpdateManagerProvider;
    public final Supplier<UpdatesRepository> updatesRepositoryProvider;
    public final Supplier<NewsRepository> newsRepositoryProvider;

    public AppComponent(final Supplier<Settings> settings)
    {
        this.settings = settings;
        this.webViewPool = new WebViewPool(settings);
        this.appUpdateManagerProvider = () -> new AppUpdateManager(new DefaultSettingsProvider(settings));
        this.updatesRepositoryProvider = () -> new UpdatesRepository(settings.get().databaseSupplier.get());
        this.newsRepositoryProvider = () -> new NewsRepository(settings.get().databaseSupplier.get());
    }
}
