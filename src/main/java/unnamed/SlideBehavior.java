/*
 * Holds the state and timings for showing a bar above the bottom of the screen. It keeps the
 * margin from the first layout, the gesture inset last seen, the inset already applied and whether
 * the bar is shown. Fades run 150 ms with a linear curve and slides run 250 ms with a decelerating
 * one. resetLayout undoes any inset and slide by restoring the saved margin.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Slides or fades a bar in above the bottom of the screen; InsetAnimTask runs its steps.
 */
public final class SlideBehavior {
   public static final String TAG = "SlideBehavior";
   public final Context context;
   public final SnackbarLayout view;
   public int gestureInsetBottom;
   public int appliedGestureInset;
   public boolean shown;
   public final TimeInterpolator alphaInterpolator = new LinearInterpolator();
   public final TimeInterpolator scaleInterpolator = new DecelerateInterpolator();
   public final TimeInterpolator slideInterpolator = new DecelerateInterpolator();
   public final long fadeDuration = 150L;
   public final long slideDuration = 250L;
   private final int bottomMargin;

   public SlideBehavior(Context context, SnackbarLayout view) {
      this.context = context;
      this.view = view;
      // The view must already carry margin layout params, or this cast fails; the margin read here
      // is the one resetLayout restores.
      this.bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
   }

   /**
    * Puts the bar back where it was laid out first: its own margin, no inset, no slide.
    */
   public void resetLayout() {
      ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = bottomMargin;
      appliedGestureInset = 0;
      view.setTranslationY(0f);
      // Editing the params object in place does not lay the view out again, so the restored margin
      // takes effect only after this request.
      view.requestLayout();
   }
}
