package unnamed;

import android.view.View;

import java.util.List;

public final class MenuViews {
    public final View others;
    public final List<? extends View> panel;

    public MenuViews(View others, List<? extends View> panel) {
        this.others = others;
        this.panel = panel;
    }
}
