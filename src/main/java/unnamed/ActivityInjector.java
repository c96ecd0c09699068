/*
 * ViewModelProvider hands back the activity's one DataViewModel, so each inject call replaces its
 * repository with a new ProfileRepository on the database from the current settings.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hands the wizard screen's view model the profile repository of the app's database.
 */
public final class ActivityInjector
{
    public static void inject(final ComponentActivity activity)
    {
        new ViewModelProvider(activity).get(DataViewModel.class).repository =
                new ProfileRepository(AppHost.component.settings.get().databaseSupplier.get());
    }
}
