/*
 * Stores the wizard's profile straight into its LiveData holder's data field; the repository is
 * assigned from outside.
 */
package unnamed;

/**
 * Holds the profile that the wizard steps fill in and the repository that saves it.
 */
public final class DataViewModel extends DataViewModelBase
{
    public final LiveData profileHolder = new LiveData();
    public ProfileRepository repository;

    @Override
    public void setProfile(final Profile profile)
    {
        profileHolder.mData = profile;
    }
}
