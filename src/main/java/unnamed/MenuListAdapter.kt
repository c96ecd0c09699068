/*
 * Backs two kinds of list with one ArrayAdapter. The first is a choice list that reuses the
 * platform text row and re-checks items flagged in the owner's array. The second is a navigation
 * drawer with six fixed entries, each row bound through a data-binding layout cached in its tag.
 * Five drawer entries carry MenuItemAction with indices 0 to 4 pointing back at this adapter.
 * applyPasswordLock hands off to the helper and then closes the activity's drawer.
 */
package unnamed

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.telvovia.stbemu.activities.MainActivity
import com.seldalor.tv.R

/**
 * The constructor fixes the mode. Mode 0 renders choice-list rows, with owner as ChoiceListParams
 * and helper as ListView. Mode 1 renders drawer rows, with owner as MenuHandler and helper
 * as PasswordUtils. Every cast below depends on this pairing.
 */
class MenuListAdapter : ArrayAdapter<Any> {
    val mode: Int
    val owner: Any
    val helper: Any

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        return when (mode) {
            0 -> {
                val rowView: View = super.getView(position, view, parent)
                val checkedItems: BooleanArray? = (owner as ChoiceListParams).checkedItems
                // Rows are only ever set checked here, never cleared, and a null array leaves the
                // ListView untouched; position must fit inside the array.
                if (checkedItems != null && checkedItems[position]) {
                    (helper as ListView).setItemChecked(position, true)
                }
                rowView
            }

            else -> {
                val holder: ItemHolder
                var itemView: View? = view
                // With no recycled row, a new binding is inflated and its holder stored in the tag
                // so later calls for recycled rows skip inflation.
                if (itemView == null) {
                    val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
                    val binding: DrawerListItemBinding = DrawerListItemBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                    holder = ItemHolder()
                    holder.binding = binding
                    itemView = binding.root
                    itemView.tag = holder
                } else {
                    holder = (itemView.tag as ItemHolder)
                }
                holder.binding.apply {
                    this.item = getItem(position) as DrawerItem
                    // Sets the lowest dirty bit under the binding's own lock before notifying and
                    // requesting a rebind, so the new item is drawn on the next pass.
                    synchronized(this) {
                        this.dirtyFlags = this.dirtyFlags or 1L
                    }
                    notifyPropertyChanged(6)
                    requestRebind()
                }
                itemView
            }
        }
    }

    constructor(
        params: ChoiceListParams,
        wrapper: ContextThemeWrapper,
        resource: Int,
        items: Array<out CharSequence>,
        view: ListView
    ) : super(wrapper, resource, android.R.id.text1, items) {
        mode = 0
        owner = params
        helper = view
    }

    constructor(activity: MainActivity, passwordUtils: PasswordUtils, handler: MenuHandler) : super(
        activity,
        R.layout.drawer_list_item
    ) {
        mode = 1
        helper = passwordUtils
        owner = handler
        val items = arrayOfNulls<DrawerItem>(3)
        // With the list empty, the adds below place entries at positions 0 to 5: about, change
        // profile, the three array items in order, then save and restore.
        clear()
        add(
            DrawerItem(
                R.string.stb_about, MyTvGdnOpenTroubleshooting(
                    activity
                )
            )
        )
        add(
            DrawerItem(
                R.string.change_curr_profile_data,
                MenuItemAction(this, 0)
            )
        )
        items[0] = DrawerItem(R.string.common_settings, MenuItemAction(this, 1))
        items[1] = DrawerItem(R.string.btn_reload_portal, MenuItemAction(this, 2))
        items[2] = DrawerItem(R.string.keymaps_menu_item_title, MenuItemAction(this, 3))
        addAll(*items)
        add(
            DrawerItem(
                R.string.save_restore_settings_title,
                MenuItemAction(this, 4)
            )
        )
        notifyDataSetChanged()
    }

    /**
     * Only valid in drawer mode, where helper is a PasswordUtils and the context is the
     * MainActivity passed in; the drawer closes as soon as applyLock returns, not when onComplete
     * runs.
     */
    fun applyPasswordLock(lock: Boolean, onComplete: () -> Unit) {
        (helper as PasswordUtils)
            .applyLock(context, lock, onComplete)
        with(context as MainActivity) {
            with(dataBinder) {
                this.drawerLayout.closeDrawer(drawerList)
            }
        }
    }
}
