/*
 * Builds one themed list button per quick-menu item, links focus between each button and the
 * parent button, adds it to the dynamic list's container, and then makes the list visible.
 */
package unnamed

import android.view.View
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import com.telvovia.stb.emu.core.ui.impl.QuickMenuButton
import com.telvovia.stb.emu.core.ui.impl.QuickMenuDynamicList
import com.telvovia.stb.emu.core.ui.impl.QuickMenuListButton

internal class PopulateDynamicListCoroutine(
  private val items: List<QuickMenuItem>,
  private val dynamicList: QuickMenuDynamicList,
  private val menu: ActivityQuickMenu,
  private val parentButton: QuickMenuButton,
) {
  fun run() {
    items.withIndex().forEach { (position, item) ->
      val button = QuickMenuListButton(context = ThemedContext(menu, QuickMenuStyles.QuickMenu_DynamicList_Item))
      // Focus links refer to views by id, so each button needs its own generated id before any
      // link is set.
      val id = View.generateViewId()
      button.id = id
      // Only the first button becomes the parent's right and forward target, so moving right from
      // the parent lands at the top.
      if (position == 0) {
        parentButton.setNextFocusRightId(id)
        parentButton.setNextFocusForwardId(id)
      }
      button.setNextFocusLeftId(parentButton.id)
      // The first button's up link and the last button's down link point to the button itself, and
      // the other buttons get 0. With three items, position 0 loops up and position 2 loops down;
      // with one item, both links point to itself.
      button.setNextFocusUpId(if (position == 0) button.id else 0)
      button.setNextFocusDownId(if (position == items.size - 1) button.id else 0)
      button.setText(item.title)
      button.setChecked(item.checked)
      button.setOnClickListener(DynamicItemClickListener(item, parentButton, dynamicList))
      button.setOnFocusChangeListener(DynamicItemFocusListener(menu, item))
      dynamicList.binding.container.addView(button)
    }
    dynamicList.setVisibility(View.VISIBLE)
  }
}
