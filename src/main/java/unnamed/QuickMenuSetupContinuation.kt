/*
 * Starts the player type named by a quick-menu entry: the target class goes to the helper's
 * createPlayer, the result is made current, then the helper starts.
 */
package unnamed

import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import kotlinx.coroutines.CoroutineScope

class QuickMenuSetupContinuation(
    private val menu: ActivityQuickMenu,
    private val entry: MutableMap.MutableEntry<String, out QuickMenuItem>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val helper = menu.provideHelper()
        // Throws ClassCastException if the entry's value is not a ClassQuickMenuItem.
        val type = (entry.value as ClassQuickMenuItem).targetClass
        val setup = helper.createPlayer(helper.context, type)
        setup.setAsCurrent()
        helper.start()
    }
}
