package unnamed

import android.os.Looper
import android.view.View
import com.seldalor.tv.ScreenText
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu
import com.telvovia.stb.emu.core.ui.impl.QuickMenuDynamicList
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickMenuTest {
    private val helper = AppHost.component.playerHelper

    private fun menu(): ActivityQuickMenu = Robolectric.buildActivity(ActivityQuickMenu::class.java).setup().get()

    private fun list(menu: ActivityQuickMenu) = menu.findViewById<QuickMenuDynamicList>(com.seldalor.tv.R.id.quick_menu_list)!!

    @Test
    fun optionsListMarksTheCurrentOneLinksFocusAndPassesTheClickedIndex() {
        val clicks = mutableListOf<Pair<Int, String>>()
        helper.createPlayer(helper.context, MpvPlayer::class.java).setAsCurrent()
        helper.current!!.streamSettings = StreamSettings().apply {
            listOf("en" to "English", "fr" to "French", "de" to "German").forEach { (key, title) -> options[key] = Option(title) { i, t -> clicks += i to t } }
            currentKey = "fr"
        }
        val menu = menu()
        val options = ScreenText.find(menu, "Options")
        options.performClick()
        val list = list(menu)
        val buttons = (0 until 3).map { list.binding.container.getChildAt(it) as RadioButton }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("English", "French", "German"), buttons.map { it.text.toString() })
        assertEquals(listOf(false, true, false), buttons.map { it.isChecked })
        assertEquals(buttons[0].id, options.nextFocusRightId)
        assertEquals(listOf(buttons[0].id, 0, 0), buttons.map { it.nextFocusUpId })
        assertEquals(listOf(0, 0, buttons[2].id), buttons.map { it.nextFocusDownId })
        assertTrue(buttons.all { it.nextFocusLeftId == options.id })
        assertTrue(ScreenText.of(menu).contains("Play with English"))

        buttons[2].performClick()
        assertEquals(listOf(2 to "German"), clicks)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun choosingAPlayerMakesItCurrentAndStartsIt() {
        val menu = menu()
        ScreenText.find(menu, "Player").performClick()
        ScreenText.find(menu, "MPV").performClick()
        repeat(200) {
            if ((helper.current as? MpvPlayer)?.initialized == true) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        throw AssertionError("MPV is not the current, started player")
    }
}
