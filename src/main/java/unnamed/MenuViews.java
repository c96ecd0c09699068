/*
 * Pairs one view with a list of views, keeping the caller's list itself rather than a copy.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class MenuViews {
    public final View dynamicList;
    public final List<? extends View> panels;

    public MenuViews(View dynamicList, List<? extends View> panels) {
        this.dynamicList = dynamicList;
        this.panels = panels;
    }
}
