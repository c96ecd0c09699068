// Stand-in for androidx GridLayout's log printer, the only member called (the layout is not used).
package androidx.gridlayout.widget;

import android.util.Log;
import android.util.LogPrinter;

public final class GridLayout {
    public static final LogPrinter G = new LogPrinter(Log.DEBUG, "GridLayout");
}
