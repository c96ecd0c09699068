/*
 * On each frame it copies the animated value onto the behavior's view. Kinds 0 and 1 expect a
 * Float, and every other kind is treated as the slide and expects an Integer, so the animator must
 * be built with the matching type.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Kind 0 animates the bar's alpha, 1 its scale and 2 its slide.
 */
public final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   private final SlideBehavior behavior;
   private final int kind;

   public BarUpdateListener(SlideBehavior behavior, int kind) {
      this.behavior = behavior;
      this.kind = kind;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      Object value = animator.getAnimatedValue();
      if (kind == 0) {
         behavior.view.setAlpha((Float) value);
      } else if (kind == 1) {
         behavior.view.setScaleX((Float) value);
         behavior.view.setScaleY((Float) value);
      } else {
         behavior.view.setTranslationY((Integer) value);
      }
   }
}
