/*
 * Groups four views so they travel together; each field is set once in the constructor, and no
 * argument is checked for null.
 */
package unnamed;

import android.view.View;

/**
 * The quick menu's panels.
 */
public final class MenuBinding {
    public final View layoutMenuSettings;
    public final View layoutNumpad;
    public final View layoutMenuExtra;
    public final View layoutExtraMagKeys;

    public MenuBinding(View layoutMenuSettings, View layoutNumpad, View layoutMenuExtra, View layoutExtraMagKeys) {
        this.layoutMenuSettings = layoutMenuSettings;
        this.layoutNumpad = layoutNumpad;
        this.layoutMenuExtra = layoutMenuExtra;
        this.layoutExtraMagKeys = layoutExtraMagKeys;
    }
}
