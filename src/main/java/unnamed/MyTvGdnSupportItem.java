/*
 * Menu item listener that, on each click, runs a new MyTvGdnAction for the activity with its
 * stored type and no dialog, then marks the click handled.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;

public final class MyTvGdnSupportItem implements MenuItem.OnMenuItemClickListener {
    private final Activity activity;
    private final int type;

    public MyTvGdnSupportItem(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        new MyTvGdnAction(this.activity, 0).onClick(null, this.type);
        return true;
    }
}
