/*
 * Menu item listener that opens the troubleshooting settings screen for the held activity on each
 * click and always reports the click as handled.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;

public final class MyTvGdnMenu implements MenuItem.OnMenuItemClickListener {
    private final Activity activity;

    public MyTvGdnMenu(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        new MyTvGdnOpenTroubleshooting(this.activity).run();
        return true;
    }
}
