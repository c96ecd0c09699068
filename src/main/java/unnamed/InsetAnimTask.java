/*
 * Runs one of three operations on a shared SlideBehavior, chosen by the action code: lifting its
 * bar view above the system gesture area, resetting its layout, or animating the view into sight.
 * The gesture and show operations do nothing when the behavior has no view. The gesture step also
 * records on the behavior the inset it applied, and the show step hands its animations listeners
 * tied back to the behavior.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class InsetAnimTask implements Runnable {
   // 0 applies the gesture inset, 1 resets the layout, anything else animates the view in.
   public final int action;
   public final SlideBehavior behavior;

   public InsetAnimTask(SlideBehavior behavior, int action) {
      this.action = action;
      this.behavior = behavior;
   }

   private static void applyGestureInset(SlideBehavior behavior, View view) {
      WindowManager windowManager = (WindowManager) behavior.context.getSystemService(Context.WINDOW_SERVICE);
      Rect bounds;
      // From Android R the window's current bounds are used; older releases use the display's real
      // size with the origin at 0,0.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         bounds = WindowMetricsCompat.currentBounds(windowManager);
      } else {
         Display display = windowManager.getDefaultDisplay();
         Point size = new Point();
         display.getRealSize(size);
         bounds = new Rect();
         bounds.right = size.x;
         bounds.bottom = size.y;
      }

      int screenHeight = bounds.height();
      int[] location = new int[2];
      view.getLocationInWindow(location);
      // Gap between the view's bottom edge and the screen bottom, with translation added back so a
      // sliding view is measured at rest; example: screen 2000, top 1800, height 150 and
      // translation 0 give 50.
      int distanceFromBottom = screenHeight - (location[1] + view.getHeight()) + (int) view.getTranslationY();
      // If the gap already covers the gesture inset, only the inset is recorded and the margin is
      // left alone.
      if (distanceFromBottom >= behavior.gestureInsetBottom) {
         behavior.appliedGestureInset = behavior.gestureInsetBottom;
      } else {
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            Log.w(SlideBehavior.TAG, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
         } else {
            int gestureInset = behavior.gestureInsetBottom;
            behavior.appliedGestureInset = gestureInset;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // The margin grows by the shortfall: an inset of 80 with a gap of 50 adds 30 to the
            // existing bottom margin.
            marginParams.bottomMargin = gestureInset - distanceFromBottom + marginParams.bottomMargin;
            view.requestLayout();
         }
      }

   }

   // The fade animation mode fades and scales the view in; any other mode slides it up from below.
   private static void showView(SlideBehavior behavior, SnackbarLayout view) {
      // Visibility is changed only once the view is attached to a parent.
      if (view.getParent() != null) {
         view.setVisibility(View.VISIBLE);
      }

      if (view.getAnimationMode() == BaseTransientBottomBar.ANIMATION_MODE_FADE) {
         ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
         alphaAnimator.setInterpolator(behavior.alphaInterpolator);
         alphaAnimator.addUpdateListener(new BarUpdateListener(behavior, 0));
         // Alpha from 0 to 1 and scale from 0.8 to 1 run together over fadeDuration.
         ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
         scaleAnimator.setInterpolator(behavior.scaleInterpolator);
         scaleAnimator.addUpdateListener(new BarUpdateListener(behavior, 1));
         AnimatorSet animatorSet = new AnimatorSet();
         animatorSet.playTogether(alphaAnimator, scaleAnimator);
         animatorSet.setDuration(behavior.fadeDuration);
         animatorSet.addListener(new BarAnimatorListener(behavior, 3));
         animatorSet.start();
      } else {
         // The slide starts below the resting position by the view's height plus its bottom
         // margin, and animates translation back to 0 over slideDuration.
         int height = view.getHeight();
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
         }

         view.setTranslationY(height);
         ValueAnimator animator = new ValueAnimator();
         animator.setIntValues(height, 0);
         animator.setInterpolator(behavior.slideInterpolator);
         animator.setDuration(behavior.slideDuration);
         animator.addListener(new BarAnimatorListener(behavior, 1));
         animator.addUpdateListener(new BarUpdateListener(behavior, 2));
         animator.start();
      }
   }

   @Override
   public final void run() {
      int action = this.action;
      SlideBehavior behavior = this.behavior;
      View view;
      switch(action) {
      case 0:
         view = behavior.view;
         if (view != null) {
            applyGestureInset(behavior, view);
         }
         break;
      case 1:
         behavior.resetLayout();
         break;
      default:
         SnackbarLayout layout = behavior.view;
         if (layout != null) {
            showView(behavior, layout);
         }
      }

   }
}
