package unnamed;

import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.seldalor.tv.R;

/**
 * The main screen's drawer and its list.
 */
public final class ActivityMainBinding extends ViewDataBinding
{
    public final DrawerLayout drawerLayout = (DrawerLayout) mRoot;
    public final ListView drawerList = mRoot.findViewById(R.id.drawer_list);

    public ActivityMainBinding(final View root)
    {
        super(root);
    }
}
