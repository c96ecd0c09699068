/*
 * Action provider that shows no inline view. Each time its submenu opens, it fills it with My
 * Account and Factory reset entries bound to the hosting activity with types 0 and 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.SubMenu;
import android.view.View;

public final class MyTvGdnSupportProvider extends BaseActionProvider {
    public MyTvGdnSupportProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu menu) {
        // Clearing first keeps the entries from piling up, since the submenu is rebuilt on every
        // prepare.
        menu.clear();
        // Unwrap the context chain until the hosting activity is found.
        Context context = this.getContext();
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                // A context that is neither an activity nor a wrapper ends the search and leaves
                // the submenu empty.
                return;
            }
            ContextWrapper wrapper = (ContextWrapper) context;
            context = wrapper.getBaseContext();
            // A wrapper whose base context is itself would loop forever, so the walk stops there
            // and the submenu stays empty.
            if (wrapper == context) return;
        }
        Activity activity = (Activity) context;
        menu.add("My Account").setOnMenuItemClickListener(new MyTvGdnSupportItem(activity, 0));
        menu.add("Factory reset").setOnMenuItemClickListener(new MyTvGdnSupportItem(activity, 1));
    }
}
