/*
 * Finds a wizard step's back and next buttons once, when the binding is made. The field
 * initializers run after super(root) has set mRoot, so the lookups see the root view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.seldalor.tv.R;

/**
 * The back and next buttons that each wizard step includes.
 */
public final class WizardButtonsBinding extends ViewDataBinding
{
    public final Button backButton = mRoot.findViewById(R.id.back_button);
    public final Button nextButton = mRoot.findViewById(R.id.next_button);

    public WizardButtonsBinding(final View root)
    {
        super(root);
    }
}
