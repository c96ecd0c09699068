/*
 * Tests InsetAnimTask against a SlideBehavior around a SnackbarLayout that sits at the bottom of a
 * FrameLayout, 120 px tall with a 16 px bottom margin. The task's second argument picks its
 * action: 0 applies gestureInsetBottom, 1 undoes it, and 2 runs the show animation chosen by the
 * view's animationMode. Time is moved forward by idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InsetAnimTaskTest {
    /**
     * Idles the main looper after setContentView so the view is laid out and has a window position
     * before the behavior reads it.
     */
    private SlideBehavior bar(int animationMode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnackbarLayout view = new SnackbarLayout(activity);
        view.animationMode = animationMode;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 120, Gravity.BOTTOM);
        params.bottomMargin = 16;
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, params);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return new SlideBehavior(activity, view);
    }

    @Test
    public void gestureInsetGrowsTheMarginByTheShortfallAndResetUndoesIt() {
        SlideBehavior behavior = bar(0);
        int[] location = new int[2];
        behavior.view.getLocationInWindow(location);
        int screen = WindowMetricsCompat.currentBounds(behavior.context.getSystemService(android.view.WindowManager.class)).height();
        // The room already left between the bar's bottom edge and the bottom of the screen.
        int gap = screen - (location[1] + behavior.view.getHeight());

        // An inset equal to that room is recorded in appliedGestureInset, but the margin stays 16
        // because there is no shortfall.
        behavior.gestureInsetBottom = gap;
        new InsetAnimTask(behavior, 0).run();
        assertEquals(gap, behavior.appliedGestureInset);
        assertEquals(16, ((FrameLayout.LayoutParams) behavior.view.getLayoutParams()).bottomMargin);

        // With 40 px more inset than room, the margin grows by exactly that shortfall, from 16 to
        // 56.
        behavior.gestureInsetBottom = gap + 40;
        new InsetAnimTask(behavior, 0).run();
        assertEquals(56, ((FrameLayout.LayoutParams) behavior.view.getLayoutParams()).bottomMargin);

        // Action 1 puts back the original 16 margin and clears the recorded inset.
        new InsetAnimTask(behavior, 1).run();
        assertEquals(16, ((FrameLayout.LayoutParams) behavior.view.getLayoutParams()).bottomMargin);
        assertEquals(0, behavior.appliedGestureInset);
    }

    @Test
    public void modeOneFadesAndScalesInAndOthersSlideUpFromHeightPlusMargin() {
        SlideBehavior fade = bar(1);
        // Fade mode starts at alpha 0, and 300 ms of looper time is enough to reach full alpha and
        // scale.
        new InsetAnimTask(fade, 2).run();
        assertEquals(0f, fade.view.getAlpha(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, fade.view.getAlpha(), 0.01f);
        assertEquals(1f, fade.view.getScaleX(), 0.01f);
        assertTrue(fade.shown);

        SlideBehavior slide = bar(0);
        new InsetAnimTask(slide, 2).run();
        // Slide mode starts below the screen by the height plus the margin, 120 + 16 = 136, then
        // animates to 0.
        assertEquals(136f, slide.view.getTranslationY(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, slide.view.getTranslationY(), 0.01f);
        assertTrue(slide.shown);
    }
}
