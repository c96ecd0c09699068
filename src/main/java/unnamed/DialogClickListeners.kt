/*
 * Any button press dismisses the dialog, whichever button it was.
 */
package unnamed

import android.content.DialogInterface

/**
 * Closes the dialog; action tells the dialogs apart.
 */
class DialogClickListeners(val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
