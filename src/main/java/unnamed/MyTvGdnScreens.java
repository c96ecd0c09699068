/*
 * Builds the account screen in code. show sets a fullscreen scrolling layout that holds a centred
 * column with title texts, a rounded card showing the MAC ID and optional portal, and one action
 * button. The first and reset flags choose between three variants: first launch, where Continue
 * runs MyTvGdnContinue; reset, with Restart app; and the plain account view, with Close. Both
 * later buttons send their clicks to the activity itself. The static helpers supply the shapes,
 * layout parameters, labels, dp sizes and version text that show puts together.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public final class MyTvGdnScreens {
    /**
     * Returns a new filled drawable with corners rounded by 16 pixels; each call makes a separate
     * instance, so the two selector states below do not share one drawable.
     */
    public static GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(16f);
        return drawable;
    }

    /**
     * Appends the child at full width and wrapped height with the given top margin in pixels;
     * callers pass dp-converted values or 0.
     */
    public static void add(LinearLayout root, View child, int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = top;
        root.addView(child, params);
    }

    /**
     * The int size widens to setTextSize(float), which uses scaled SP units, so sp is a text size
     * in SP.
     */
    public static TextView text(Activity activity, String text, int sp, int color) {
        TextView v = new TextView(activity);
        v.setText(text);
        v.setTextSize(sp);
        v.setTextColor(color);
        v.setGravity(Gravity.CENTER);
        return v;
    }

    public static void show(Activity activity, String mac, String portal, boolean first, boolean reset) {
        // requestWindowFeature has to run before any content is set, so show must be called before
        // the activity calls setContentView itself.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ScrollView scroll = new ScrollView(activity);
        // Fill viewport stretches the frame to the screen height, so the column can centre
        // vertically when the content is short.
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(-16248031);
        FrameLayout frame = new FrameLayout(activity);
        scroll.addView(frame);
        // The reset variant skips the background image; for the other variants a missing asset
        // surfaces as an unchecked exception through rethrow.
        if (!reset) {
            // try-with-resources closes the asset stream once the bitmap is decoded.
            try (InputStream background = activity.getAssets().open("mytvgdn-welcome-background.png")) {
                ImageView bg = new ImageView(activity);
                bg.setImageBitmap(BitmapFactory.decodeStream(background));
                bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bg.setColorFilter(-15195078, PorterDuff.Mode.MULTIPLY);
                frame.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (IOException e) {
                throw MyTvGdnScreens.<RuntimeException>rethrow(e);
            }
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = dp(activity, 24);
        root.setPadding(pad, pad, pad, pad);
        // Width is capped at 680dp but kept inside the screen minus both paddings; for example, at
        // density 2 on a 1280px-wide screen, min(1360, 1280 - 96) gives 1184.
        int maxWidth = Math.min(dp(activity, 680), activity.getResources().getDisplayMetrics().widthPixels - pad * 2);
        frame.addView(root, new FrameLayout.LayoutParams(
                maxWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));
        add(root, text(activity, "ExampleTV", 24, -11151110), 0);
        // first wins over reset when both are true, here and in the footer and button choices
        // below.
        add(root, text(activity, first ? "Welcome!" : reset ? "Reset complete" : "My Account", 30, -1), dp(activity, 8));
        add(root, text(activity, first ? "Take a photo \u2192 Send on WhatsApp \u2192 Continue"
                : reset ? "Your Account MAC ID has changed.\nSend a photo on WhatsApp for activation."
                : "Send a photo of this screen on WhatsApp when you need help.", 18, -4272675), dp(activity, 12));
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        int card_padding = dp(activity, 24);
        card.setPadding(card_padding, card_padding, card_padding, card_padding);
        card.setBackground(shape(-15456195));
        add(root, card, pad);
        add(card, text(activity, "ACCOUNT MAC ID", 14, -8212534), dp(activity, 0));
        TextView mac_value = text(activity, mac, 32, -1);
        mac_value.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        add(card, mac_value, dp(activity, 12));
        // With a null portal the card shows only the label and the MAC value, plus the version
        // line in the non-first variants.
        if (portal != null) {
            add(card, text(activity, "Package/Portal: " + portal, 18, -4272675), dp(activity, 12));
        }
        if (first) {
            add(root, text(activity, "Only shown on first launch. Continue opens the app;\nactivation is completed separately.", 14, -8218709), dp(activity, 16));
        } else {
            // The version line goes inside the card and only in the non-first variants; the
            // first-launch note goes below the card instead.
            add(card, text(activity, version(activity), 14, -8218709), dp(activity, 12));
            if (reset) {
                add(root, text(activity, "Your previous activation will not work.", 16, -17280), pad);
            }
        }
        Button action = new Button(activity);
        action.setAllCaps(false);
        action.setTextSize(20f);
        action.setTextColor(-16248031);
        action.setMinimumHeight(dp(activity, 56));
        // A StateListDrawable uses the first state that matches, so the focused entry must come
        // before the empty catch-all entry or it would never show.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, shape(-11739649));
        selector.addState(new int[]{}, shape(-2364674));
        action.setBackground(selector);
        if (first) {
            action.setText("Continue");
            action.setOnClickListener(new MyTvGdnContinue(activity));
        } else {
            action.setText(reset ? "Restart app" : "Close");
            // This cast throws ClassCastException unless the activity implements
            // View.OnClickListener.
            action.setOnClickListener((View.OnClickListener) activity);
        }
        add(root, action, pad);
        // The content is set before requestFocus, so the button is attached to the window when it
        // asks for focus.
        activity.setContentView(scroll);
        action.requestFocus();

    }

    /**
     * The cast truncates toward zero; for example, 24 at density 1.5 gives 36, and 1 at density
     * 0.75 gives 0.
     */
    public static int dp(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Falls back to a fixed text when the package manager cannot find this package.
     */
    public static String version(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return "App version ".concat(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "App version unavailable";
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
