/*
 * At the end of every animation it writes shown: true for kinds 1 and 3, and false for every other
 * kind, so the same listener also marks the bar hidden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the bar shown when its slide (kind 1) or fade (kind 3) ends.
 */
public final class BarAnimatorListener extends AnimatorListenerAdapter {
   private final SlideBehavior behavior;
   private final int kind;

   public BarAnimatorListener(SlideBehavior behavior, int kind) {
      this.behavior = behavior;
      this.kind = kind;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      behavior.shown = kind == 1 || kind == 3;
   }
}
