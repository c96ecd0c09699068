/*
 * Builds the aspect ratio choices through addRatios, either into the options submenu or into a
 * popup on the button. A picked ratio is saved through saveAspectRatio in a new main scope.
 */
package com.telvovia.stbemu.gui.menu

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.widget.PopupMenu
import java.util.function.Supplier
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AspectRatio
import unnamed.BaseActionProvider
import unnamed.MyTvGdn
import unnamed.SettingsRepositoryImpl
import unnamed.SettingsStorage
import unnamed.saveAspectRatio

/**
 * The aspect ratio menu, in the options menu and on the aspect ratio button; the current ratio is
 * checked and a picked one is saved in the settings.
 */
class AspectRatioActionProvider(context: Context) : BaseActionProvider(context), View.OnClickListener,
    MenuItem.OnMenuItemClickListener {
    private val settingsRepository = Supplier<Any> { SettingsRepositoryImpl(MyTvGdn.config(), SettingsStorage(context)) }

    fun getSettingsRepository(): Supplier<Any> = settingsRepository

    override fun onCreateActionView(): View? = null

    override fun hasSubMenu(): Boolean = true

    override fun onPrepareSubMenu(subMenu: SubMenu) {
        // Called each time the submenu opens, so it is cleared first to avoid a second set of
        // items.
        subMenu.clear()
        addRatios(subMenu)
    }

    override fun onClick(v: View) {
        val popup = PopupMenu(context, v)
        addRatios(popup.menu)
        popup.show()
    }

    private fun addRatios(menu: Menu) {
        val current = MyTvGdn.config().aspectRatio
        for (ratio in AspectRatio.values()) {
            // The ratio's ordinal serves as both id and order, and onMenuItemClick turns it back
            // into the ratio. Only the ratio equal to the current setting is checked.
            menu.add(0, ratio.ordinal, ratio.ordinal, ratio.label)
                .setCheckable(true)
                .setChecked(ratio == current)
                .setOnMenuItemClickListener(this)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // This works only for items added by addRatios, whose ids are ordinals.
        MainScope().launch { saveAspectRatio(AspectRatio.values()[item.itemId]) }
        return true
    }
}
