/*
 * Finds the main screen's views once, when the binding is built.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.seldalor.tv.R;

/**
 * The main screen's drawer, its list and the portal's place.
 */
public final class ActivityMainBinding extends ViewDataBinding
{
    /**
     * Java runs field initializers after super(root) returns, so these read mRoot as the base
     * constructor left it. The cast throws ClassCastException unless the root is a DrawerLayout.
     */
    public final DrawerLayout drawerLayout = (DrawerLayout) mRoot;
    public final ListView drawerList = mRoot.findViewById(R.id.drawer_list);
    public final ContentMainBinding content = new ContentMainBinding(mRoot.findViewById(R.id.web_view_parent));

    public ActivityMainBinding(final View root)
    {
        super(root);
    }
}
