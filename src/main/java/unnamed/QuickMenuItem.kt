/*
 * Items and listeners for the quick menu's dynamic list. Each item has a title, hint, checked flag
 * and action; the listeners run the action on click and show the hint on focus.
 */
package unnamed

import android.view.ContextThemeWrapper
import android.view.View
import com.seldalor.tv.R
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import com.telvovia.stb.emu.core.ui.impl.QuickMenuButton
import com.telvovia.stb.emu.core.ui.impl.QuickMenuDynamicList

open class QuickMenuItem(val title: String, val hint: String = "", isSelected: Boolean = false, val action: () -> Unit = {}) {
    // Copied once at construction, so a changed state needs a new item.
    val checked = isSelected
}

/**
 * Carries a Player class, the same kind of value Profile.playerType returns.
 */
class ClassQuickMenuItem(title: String, val targetClass: Class<out Player>) : QuickMenuItem(title)

typealias ThemedContext = ContextThemeWrapper

object QuickMenuStyles {
    val QuickMenu_DynamicList_Item = R.style.QuickMenu_DynamicList_Item
}

// A chosen item runs its action and the list closes, handing focus back to its button.
class DynamicItemClickListener(
    private val item: QuickMenuItem,
    private val parentButton: QuickMenuButton,
    private val dynamicList: QuickMenuDynamicList
) : View.OnClickListener {
    override fun onClick(v: View) {
        item.action()
        dynamicList.visibility = View.GONE
        // The list is now gone, so focus moves explicitly to the button that opened it.
        parentButton.requestFocus()
    }
}

class DynamicItemFocusListener(private val menu: ActivityQuickMenu, private val item: QuickMenuItem) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Losing focus leaves the hint as it was.
        if (hasFocus) menu.hint.text = item.hint
    }
}
