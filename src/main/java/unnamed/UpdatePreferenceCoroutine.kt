/*
 * Runs the preference update on the IO dispatcher with this fragment and the preference,
 * suspending until it finishes.
 */
package unnamed

import androidx.preference.Preference
import com.telvovia.stbemu.prefs.fragments.UpdateSettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UpdateSettingsFragment.updatePreference(preference: Preference) {
    withContext(Dispatchers.IO) {
        updatePreferenceInternal(this@updatePreference, preference)
    }
}
