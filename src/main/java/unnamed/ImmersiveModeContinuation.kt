/*
 * When the activity has immersive mode on, sets low-profile and hide-navigation flags on the
 * window's root view.
 */
package unnamed

import android.view.View

import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

class ImmersiveModeContinuation(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.immersiveMode) {
            val rootView = activity.findViewById<View>(android.R.id.content)!!.rootView
            // This assignment drops any earlier flags; the next line adds HIDE_NAVIGATION, leaving
            // exactly these two set.
            rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
            rootView.systemUiVisibility = rootView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }
}
