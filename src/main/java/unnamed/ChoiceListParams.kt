/*
 * Builds a ListView in multiple-choice mode whose rows are the given items, each drawn with the
 * platform's multichoice row layout through MenuListAdapter.
 */
package unnamed

import android.view.ContextThemeWrapper
import android.widget.ListView

/**
 * A multiple-choice list: its rows and which of them start checked.
 */
class ChoiceListParams(val items: Array<out CharSequence>, val checkedItems: BooleanArray?) {
    fun createListView(wrapper: ContextThemeWrapper): ListView {
        val listView = ListView(wrapper)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = MenuListAdapter(this, wrapper, android.R.layout.select_dialog_multichoice, items, listView)
        return listView
    }
}
