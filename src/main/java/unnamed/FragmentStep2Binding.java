/*
 * Step two's binding holds only the included wizard buttons, found by the include id.
 */
package unnamed;

import android.view.View;

import com.seldalor.tv.R;

public final class FragmentStep2Binding extends ViewDataBinding
{
    public final WizardButtonsBinding include = new WizardButtonsBinding(mRoot.findViewById(R.id.include));

    public FragmentStep2Binding(final View root)
    {
        super(root);
    }
}
