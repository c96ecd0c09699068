/*
 * Sends a wizard button's click to the step fragment, choosing back or next by the button code
 * fixed at construction. The fragment decides what next does on each step.
 */
package unnamed;

import android.view.View;

/**
 * A wizard button: 1 is the back button, any other value the next (or, on the last step, save)
 * button.
 */
public class WizardClickListener implements View.OnClickListener
{
    private final WizardStepFragment fragment;
    private final int button;

    public WizardClickListener(final WizardStepFragment fragment, final int button)
    {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(final View view)
    {
        // Only code 1 goes back; 0, 2 and every other value go forward.
        if (button == 1)
        {
            fragment.back();
        }
        else
        {
            // next stores the step's profile first, then moves on or finishes the wizard.
            fragment.next();
        }
    }
}
