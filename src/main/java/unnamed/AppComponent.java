package unnamed;

import java.util.function.Supplier;

/**
 * What the application builds at start-up and hands to the screens.
 */
public final class AppComponent
{
    public final Supplier<Settings> settings;
    public PlayerHelper playerHelper;

    public AppComponent(final Supplier<Settings> settings)
    {
        this.settings = settings;
    }
}
