/*
 * Inflates or sets a layout and maps its id to the matching binding for the profile wizard's three
 * step fragments and its activity. Both entry points end in bind, which only compares ids, so a
 * new bound layout needs a branch there.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldalor.tv.R;

/**
 * Inflates a layout and returns its binding, or null for a layout that has none.
 */
public final class DataBindingUtil
{
    public static ViewDataBinding inflate(final LayoutInflater inflater, final int layoutId, final ViewGroup parent, final boolean attachToParent)
    {
        return bind(inflater.inflate(layoutId, parent, attachToParent), layoutId);
    }

    public static ViewDataBinding setContentView(final Activity activity, final int layoutId)
    {
        activity.setContentView(layoutId);
        // setContentView places the layout under the content frame, so its first child is the
        // inflated root.
        return bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), layoutId);
    }

    private static ViewDataBinding bind(final View root, final int layoutId)
    {
        // Step one gets the Impl class, which fills its fields from a profile; the other layouts
        // get plain bindings.
        if (layoutId == R.layout.fragment_create_profile_step1)
        {
            return new FragmentStep1BindingImpl(root);
        }
        if (layoutId == R.layout.fragment_create_profile_step2)
        {
            return new FragmentStep2Binding(root);
        }
        if (layoutId == R.layout.fragment_create_profile_step3)
        {
            return new FragmentStep3Binding(root);
        }
        if (layoutId == R.layout.activity_create_profile_wizard)
        {
            return new ActivityCreateProfileWizardBinding(root);
        }
        // Any other id gives null, even for a layout that was just inflated here.
        return null;
    }
}
