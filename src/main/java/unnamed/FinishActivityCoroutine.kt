/*
 * Finishes the keymap activity from a suspending context.
 */
package unnamed

import com.telvovia.stbemu.keymap.NewKeymapActivity

internal suspend fun NewKeymapActivity.finishActivity() {
    finish()
}
