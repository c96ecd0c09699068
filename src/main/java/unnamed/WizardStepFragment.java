/*
 * Base for the wizard's steps, which all follow the same life cycle. When the view is created, a
 * step binds the shared profile into its fields and sets the next button's state. It checks that
 * state again after every text change. On next, it stores the collected profile in the shared view
 * model, then either navigates on or, on the last step, inserts the profile and finishes the
 * activity.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * A step of the create-profile wizard. The steps share the profile through dataViewModel, and a step
 * listens to its own fields so that its next button can follow them.
 */
public abstract class WizardStepFragment extends Fragment implements TextWatcher
{
    public DataViewModelBase dataViewModel;

    public abstract int getStepNumber();

    /**
     * The action to the next step, or null on the last step.
     */
    public abstract NavAction getNextAction();

    public abstract void onBindData();

    /**
     * The profile with what this step shows; a step without fields hands it on as it is.
     */
    public Profile collectProfile()
    {
        // Returns null when no profile has been set yet, because the cast passes null through.
        return (Profile) getProfile();
    }

    /**
     * Does nothing by default, so a step without a rule leaves its next button as it is.
     */
    public void updateNextButton()
    {
    }

    public Object getProfile()
    {
        final Object profile = ((DataViewModel) dataViewModel).profileHolder.mData;
        // NOT_SET marks a holder that was never given a value; it becomes null here so that no
        // caller sees the marker.
        return profile == LiveData.NOT_SET ? null : profile;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        // Data is bound first, so the button state that follows is computed from the fields as
        // filled.
        onBindData();
        updateNextButton();
    }

    /**
     * Keeps what this step holds, then goes to the next step or, after the last one, saves the
     * profile and closes the wizard.
     */
    public void next()
    {
        final Profile profile = collectProfile();
        // Stored in the shared view model before navigating, so the next step starts from this
        // step's values.
        dataViewModel.setProfile(profile);
        final NavAction action = getNextAction();
        if (action != null)
        {
            NavHostFragment.findNavController(this).navigate(action.actionId);
            return;
        }
        ((DataViewModel) dataViewModel).repository.insert(profile);
        requireActivity().finish();
    }

    public void back()
    {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after)
    {
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count)
    {
    }

    @Override
    public void afterTextChanged(final Editable text)
    {
        // Only this TextWatcher method acts; the other two are required by the interface and do
        // nothing.
        updateNextButton();
    }
}
