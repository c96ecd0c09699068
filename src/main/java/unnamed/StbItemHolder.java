/*
 * Holds a profile row's two buttons, the name button and the remove button, as plain fields.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageButton;

public final class StbItemHolder
{
    public Button nameButton;
    public ImageButton removeButton;
}
