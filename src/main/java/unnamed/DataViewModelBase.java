/*
 * An abstract ViewModel whose one duty is to accept the profile being edited.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The wizard's state, shared by its steps for as long as the wizard screen lives.
 */
public abstract class DataViewModelBase extends ViewModel
{
    public abstract void setProfile(Profile profile);
}
