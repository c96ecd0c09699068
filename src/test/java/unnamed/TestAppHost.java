/*
 * Writes the discovery interface preference with commit, which finishes before super.onCreate, so
 * the value is stored before AppHost starts.
 */
package unnamed;

import androidx.preference.PreferenceManager;

/**
 * The app as tests and runs start it: the discovery group is joined on the loopback interface.
 */
public class TestAppHost extends AppHost {
    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("discovery_interface", "127.0.0.1").commit();
        super.onCreate();
    }
}
