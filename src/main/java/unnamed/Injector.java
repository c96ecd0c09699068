/*
 * Sets wizard-step fragment fields by hand. Each call needs the fragment attached to an activity,
 * since requireActivity throws IllegalStateException otherwise.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.telvovia.stbemu.wizards.CreateProfileStep1Fragment;

/**
 * Sets the members of the wizard steps. The steps share the wizard screen's view model.
 */
public final class Injector
{
    public static void inject(final WizardStepFragment fragment)
    {
        fragment.dataViewModel = new ViewModelProvider(fragment.requireActivity()).get(DataViewModel.class);
    }

    public static void inject(final CreateProfileStep1Fragment fragment)
    {
        // The cast picks the general overload, so step one also gets the shared view model before
        // its registrar is set.
        inject((WizardStepFragment) fragment);
        fragment.firmwareRegistrar = new FirmwareRegistrar();
    }
}
