/*
 * Begins one FragmentTransaction when built. replace and setPrimaryNavigationFragment add to it,
 * and commitInternal commits it, which can happen only once per record.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A fragment transaction on the given manager.
 */
public final class BackStackRecord
{
    private final FragmentTransaction transaction;

    public BackStackRecord(final FragmentManager manager)
    {
        transaction = manager.beginTransaction();
    }

    public void replace(final int containerId, final Fragment fragment, final String tag)
    {
        transaction.replace(containerId, fragment, tag);
    }

    public void setPrimaryNavigationFragment(final Fragment fragment)
    {
        transaction.setPrimaryNavigationFragment(fragment);
    }

    public int commitInternal(final boolean allowStateLoss)
    {
        // commit throws once the manager has saved its state. commitAllowingStateLoss goes ahead
        // anyway, and the change can be lost if the activity is restored.
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
