/*
 * Returns the window's current bounds in pixels; getCurrentWindowMetrics exists only from Android
 * API 30, so callers must check the version before calling.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowManager;

public final class WindowMetricsCompat {
   public static Rect currentBounds(WindowManager windowManager) {
      return windowManager.getCurrentWindowMetrics().getBounds();
   }
}
