/*
 * Maps each quick-menu option to an item, marking the one whose key matches the current key as
 * selected.
 */
package unnamed

import com.seldalor.tv.R
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu

internal fun ActivityQuickMenu.buildQuickMenuItems(): List<QuickMenuItem> {
    val currentOption = state.currentKey

    return state.options.map {
        val option = it.value
        val text = option.title
        val hint = getString(R.string.msg_player_hint, text)

        QuickMenuItem(text, hint, isSelected = it.key == currentOption) {
            // The position is looked up at click time from the map's key order.
            val index = state.options.keys.indexOf(it.key)
            state.options[it.key]?.apply {
                onClick(index, text)
            }
        }
    }
}
