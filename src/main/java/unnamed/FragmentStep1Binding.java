/*
 * View references for the wizard's first step: the name and portal fields, the device-model
 * spinner and the included buttons.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.seldalor.tv.R;

public class FragmentStep1Binding extends ViewDataBinding
{
    /**
     * Field initializers run only after super(root) returns, so each lookup searches the root the
     * base class was given; a missing id yields null.
     */
    public final EditText editProfileName = mRoot.findViewById(R.id.edit_profile_name);
    public final EditText editStalkerPortal = mRoot.findViewById(R.id.edit_stalker_portal);
    public final Spinner spinnerDeviceModel = mRoot.findViewById(R.id.spinner_device_model);
    public final WizardButtonsBinding include = new WizardButtonsBinding(mRoot.findViewById(R.id.include));

    public FragmentStep1Binding(final View root)
    {
        super(root);
    }
}
