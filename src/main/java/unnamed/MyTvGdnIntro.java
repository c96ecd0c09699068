/*
 * Shows a short-lived top-right overlay with the account MAC and package name on an activity's
 * content, then removes it. start tags the decor view so each window gets one instance and posts
 * it. run first polls every 200 ms until the window has focus and a profile with an account MAC
 * exists. It then adds the overlay, starts MyTvGdnExpiry on it and schedules itself to remove the
 * overlay ten seconds later. The shown flag switches run from showing to removing, and the
 * activity is held weakly so pending posts do not keep it alive.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldalor.tv.R;

import java.lang.ref.WeakReference;

public final class MyTvGdnIntro implements Runnable
{
    private final WeakReference activity;
    private TextView view;
    private boolean shown;
    private int attempts;

    public MyTvGdnIntro(final Activity activity)
    {
        this.activity = new WeakReference(activity);
    }

    public static void start(final Activity activity)
    {
        final View decor = activity.getWindow().getDecorView();
        // The tag stays on the decor view, so later start calls for the same window do nothing,
        // even after the overlay is removed.
        if (decor.getTag(R.id.copyright) != null) {
            return;
        }
        final MyTvGdnIntro intro = new MyTvGdnIntro(activity);
        decor.setTag(R.id.copyright, intro);
        decor.post(intro);
    }

    @Override
    public void run()
    {
        // Second run: detaches the overlay if it still has a parent, and clears view so any
        // further runs do nothing.
        if (shown) {
            if (view == null) {
                return;
            }
            final View current = view;
            final ViewParent parent = current.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(current);
            }
            view = null;
            return;
        }
        
        final Activity activity = (Activity) this.activity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        
        // The profile is read only while the window has focus; without focus the attempt counts as
        // a failure and is retried.
        final Profile profile = activity.hasWindowFocus() ? MyTvGdn.config().profile : null;
        final String account = profile == null ? null : profile.getAccountMac();
        if (account == null) {
            // Pre-increment: runs with attempts 1 to 149 repost and the 150th gives up, so about
            // 149 × 200 ms ≈ 30 s of polling.
            if (++attempts < 150) activity.getWindow().getDecorView().postDelayed(this, 200);
            return;
        }
        
        final String package_name = profile.getName();
        final View contentView = activity.findViewById(android.R.id.content);
        // The content container is expected to be a FrameLayout; if not, the overlay is abandoned
        // without a retry.
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        
        final FrameLayout content = (FrameLayout) contentView;
        final TextView overlay = new TextView(activity);
        overlay.setText("StreamHub\nAccount MAC ID: " + account + "\nPackage/Portal: " + package_name);
        overlay.setTextSize(20);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.setFocusable(false);
        overlay.setClickable(false);
        final float density = activity.getResources().getDisplayMetrics().density;
        overlay.setShadowLayer(3 * density, density, density, 0xB3000000);
        // 12 dp in pixels, e.g. density 2 gives 24 px padding and 48 px margins.
        final int padding = (int) (density * 12);
        overlay.setPadding(padding, padding, padding, padding);
        final FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        layout.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        content.addView(overlay, layout);
        view = overlay;
        shown = true;
        // Once this delay ends, run takes the shown branch and removes the overlay.
        overlay.postDelayed(this, 10_000);
        overlay.post(new MyTvGdnExpiry(overlay, profile));
    }
}
