/*
 * Adds nothing to WizardClickListener: it passes the fragment and the button code on, so clicks
 * behave exactly as they do there.
 */
package unnamed;

public final class Step2ClickListener extends WizardClickListener
{
    public Step2ClickListener(final WizardStepFragment fragment, final int button)
    {
        super(fragment, button);
    }
}
