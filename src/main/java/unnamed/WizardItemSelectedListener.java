/*
 * Implements the spinner's listener with empty handlers, so neither a new selection nor the loss
 * of one triggers anything.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The device model spinner's listener. The selection is read when next is pressed, so a change
 * needs nothing at once.
 */
public final class WizardItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent)
    {
    }
}
