/*
 * Only hands the root view to ViewDataBinding; it looks up no views of its own.
 */
package unnamed;

import android.view.View;

/**
 * The wizard screen, whose only view is the navigation host's container.
 */
public final class ActivityCreateProfileWizardBinding extends ViewDataBinding
{
    public ActivityCreateProfileWizardBinding(final View root)
    {
        super(root);
    }
}
