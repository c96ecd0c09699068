/*
 * A subclass that only forwards its fragment and button code to WizardClickListener, which does
 * all the click handling.
 */
package unnamed;

public final class Step3ClickListener extends WizardClickListener
{
    public Step3ClickListener(final WizardStepFragment fragment, final int button)
    {
        super(fragment, button);
    }
}
