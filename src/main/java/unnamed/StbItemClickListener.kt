/*
 * Handles a click on one profile row; the kind fixed at construction decides the action.
 */
package unnamed

import android.view.View

/**
 * Kind 0 makes the profile the current one and opens it on the main screen; kind 1 deletes it.
 */
class StbItemClickListener(val adapter: StbListAdapter, val profile: Profile, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            // The cast holds because loadAll returns the component's Settings.
            val settings = adapter.settingsRepository.loadAll() as Settings
            settings.profile = profile
            // Saved before the restart so that the new profile id is already stored.
            SettingsStorage(adapter.activity).save(settings)
            MyTvGdn.restartApp(adapter.activity)
        } else {
            adapter.profileRepository.delete(profile)
            // Drops the row from the list after the repository delete.
            adapter.remove(profile)
        }
    }
}
