/*
 * Builds the quick menu screen over the PlayerHelper shared through AppHost.component. onCreate
 * puts four panels into a MenuBinding and wires two buttons to one QuickMenuDynamicList. Clicking
 * either button switches the view to that list, clears it and fills it with that button's items.
 * Picking a player item stops the current player in the helper's scope and then runs
 * QuickMenuSetupContinuation with the picked entry.
 */
package com.telvovia.stb.emu.core.ui.impl

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import com.seldalor.tv.R
import com.telvovia.stbemu.core.player.exo.impl.ExoPlayer2
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import com.telvovia.stbemu.core.player.vlc.impl.VlcPlayer
import kotlinx.coroutines.launch
import unnamed.AndroidMediaPlayer
import unnamed.AppHost
import unnamed.BaseActivity
import unnamed.ClassQuickMenuItem
import unnamed.MenuBinding
import unnamed.MenuViews
import unnamed.PlayerHelper
import unnamed.PopulateDynamicListCoroutine
import unnamed.QuickMenuItem
import unnamed.QuickMenuSetupContinuation
import unnamed.StreamSettings
import unnamed.SwitchCallback
import unnamed.buildQuickMenuItems

/**
 * The quick menu over the player: the current stream's options and the choice of player, each
 * button opening its list beside it, with the focused item's hint below.
 */
class ActivityQuickMenu : BaseActivity() {
    /**
     * Read once, while the activity is constructed: the current player's stream settings, or a new
     * StreamSettings when the helper has no current player.
     */
    val state: StreamSettings = provideHelper().current?.streamSettings ?: StreamSettings()
    /**
     * A linked map keeps insertion order, so the player list always shows Android, ExoPlayer, VLC,
     * MPV. Every value is a ClassQuickMenuItem, which the cast in playerItems relies on.
     */
    private val players = linkedMapOf<String, QuickMenuItem>(
        "Android" to ClassQuickMenuItem("Android", AndroidMediaPlayer::class.java),
        "ExoPlayer" to ClassQuickMenuItem("ExoPlayer", ExoPlayer2::class.java),
        "VLC" to ClassQuickMenuItem("VLC", VlcPlayer::class.java),
        "MPV" to ClassQuickMenuItem("MPV", MpvPlayer::class.java),
    )
    lateinit var hint: TextView
    @JvmField
    var binding: MenuBinding? = null

    fun provideHelper(): PlayerHelper = AppHost.component.playerHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_menu)
        hint = findViewById(R.id.quick_menu_hint)!!
        // The order of these ids fixes which panel goes into each MenuBinding slot.
        val panels = listOf(R.id.quick_menu_settings, R.id.quick_menu_numpad, R.id.quick_menu_extra, R.id.quick_menu_extra_mag_keys)
            .map { findViewById<FrameLayout>(it)!! }
        binding = MenuBinding(panels[0], panels[1], panels[2], panels[3])
        SwitchCallback(this, 3).invoke(true)
        val list = findViewById<QuickMenuDynamicList>(R.id.quick_menu_list)!!
        opens(findViewById<QuickMenuButton>(R.id.quick_menu_options)!!, list, panels) { buildQuickMenuItems() }
        opens(findViewById<QuickMenuButton>(R.id.quick_menu_player)!!, list, panels) { playerItems() }
    }

    /** A button shows its list in place of the panels. */
    private fun opens(button: QuickMenuButton, list: QuickMenuDynamicList, panels: List<FrameLayout>, items: () -> List<QuickMenuItem>) {
        button.setOnClickListener {
            SwitchCallback(MenuViews(list, panels), 2).invoke(true)
            // Both buttons share this one list, so the old items are removed before new ones are
            // added; otherwise a second click would append a second copy.
            list.binding.container.removeAllViews()
            PopulateDynamicListCoroutine(items(), list, this, button).run()
            // If the list is still empty at this point, nothing takes focus.
            list.binding.container.getChildAt(0)?.requestFocus()
        }
    }

    /**
     * An item is checked when the current player's class is exactly its target class, so with no
     * current player none is checked. With a VlcPlayer playing, only VLC is checked.
     */
    private fun playerItems() = players.entries.map { entry ->
        val type = (entry.value as ClassQuickMenuItem).targetClass
        QuickMenuItem(entry.key, getString(R.string.msg_player_hint, entry.key), provideHelper().current?.javaClass == type) {
            // The stop comes first in the same coroutine, so the old player has stopped before the
            // picked one is set up.
            provideHelper().scope.launch {
                provideHelper().stop()
                QuickMenuSetupContinuation(this@ActivityQuickMenu, entry)(this)
            }
        }
    }

    companion object {
        @JvmField
        val entries = ArrayList<QuickMenuItem>()
    }
}

class QuickMenuButton(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)

class QuickMenuListButton(context: Context) : RadioButton(context)

class QuickMenuDynamicList(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    /**
     * A ScrollView holds a single direct child, so items go into this vertical LinearLayout rather
     * than into the list itself.
     */
    val binding = Binding(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL })

    init {
        addView(binding.container)
    }

    class Binding(val container: LinearLayout)
}
