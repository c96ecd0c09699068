/*
 * Wires the portal's web view pool to the main screen, then opens the current profile's portal.
 * startPortal must run before the pool's views or input handling are used, because it sets the
 * pool's scope, container and view holder.
 */
package unnamed

import android.net.Uri
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.telvovia.stbemu.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Joins the web view pool and the app's log to the main screen and opens the current profile's portal. */
fun MainActivity.startPortal() {
    val parent = dataBinder.content.webViewParent
    webViewPool().apply {
        // SupervisorJob keeps one failed child coroutine from cancelling the rest of the pool's
        // work.
        coroutineScope = LifecycleOwnerHolder(lifecycle, SupervisorJob() + Dispatchers.Main).also { it.register() }
        frameContainer = parent
        viewHolder = PoolViewHolder(parent)
        Log2.logger.listener = SwitchCallback(SessionHolder(this), 15)
    }
    lifecycleScope.launch(block = ImmersiveModeContinuation(this))
    // With no current profile the pool stays wired, but nothing is opened.
    val profile = AppHost.component.settings.get().profile ?: return
    lifecycleScope.launch { openStream(profile, Uri.parse(profile.portalUrl)) }
}

/** Hands a key on the main screen to the portal views' input handlers: a pending focus is given at once. */
fun MainActivity.dispatchInput() = webViewPool().run { scope.launch { dispatchInputHandlers() } }

class ContentMainBinding(val webViewParent: FrameLayout)
