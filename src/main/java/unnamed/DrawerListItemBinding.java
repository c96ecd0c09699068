/*
 * Binds one drawer row, whose root view is itself a TextView showing the bound DrawerItem's title.
 * Callers set item and a non-zero dirtyFlags, and executeBindings applies them once, then clears
 * the flags.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldalor.tv.R;

/**
 * A drawer row, which shows item's title once its dirty flag is set.
 */
public final class DrawerListItemBinding extends ViewDataBinding
{
    public DrawerItem item;
    public long dirtyFlags;

    public DrawerListItemBinding(final View root)
    {
        super(root);
    }

    public static DrawerListItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent)
    {
        return new DrawerListItemBinding(inflater.inflate(R.layout.drawer_list_item, parent, attachToParent));
    }

    public View getRoot()
    {
        return mRoot;
    }

    @Override
    protected void executeBindings()
    {
        final DrawerItem bound;
        // Flags and item are read and cleared under the lock and the view is set outside it, so an
        // update arriving in between sets the flags again for the next pass.
        synchronized (this)
        {
            if (dirtyFlags == 0)
            {
                return;
            }
            dirtyFlags = 0;
            bound = item;
        }
        ((TextView) mRoot).setText(bound.getTitle());
    }
}
