/*
 * A frame layout that carries the bar's animation mode in a plain field; the mode is 0 until
 * something sets it, and getAnimationMode only reads it.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The bar's view. Animation mode 1 fades it in; any other mode slides it.
 */
public final class SnackbarLayout extends FrameLayout {
   public int animationMode;

   public SnackbarLayout(Context context) {
      super(context);
   }

   public int getAnimationMode() {
      return animationMode;
   }
}
