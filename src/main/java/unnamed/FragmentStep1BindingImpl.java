/*
 * Fills step one's name and portal fields from mProfile whenever executeBindings runs with flags
 * set.
 */
package unnamed;

import android.view.View;

/**
 * Shows mProfile's name and portal in the fields once its dirty flag is set.
 */
public final class FragmentStep1BindingImpl extends FragmentStep1Binding
{
    public Profile mProfile;
    public long mDirtyFlags;

    public FragmentStep1BindingImpl(final View root)
    {
        super(root);
    }

    @Override
    protected void executeBindings()
    {
        final Profile profile;
        // Flags are checked and cleared and the profile read under the lock; the text is set
        // outside it.
        synchronized (this)
        {
            if (mDirtyFlags == 0)
            {
                return;
            }
            mDirtyFlags = 0;
            profile = mProfile;
        }
        // A null mProfile with flags set throws NullPointerException here.
        editProfileName.setText(profile.getName());
        editStalkerPortal.setText(profile.getPortalUrl());
    }
}
