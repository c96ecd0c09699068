/*
 * Builds the help screen in code: a scroll view over an asset image dimmed with a multiply filter,
 * and a centred column with two headings and two focusable cards. Action code 0 makes the account
 * card and any other code the factory reset card. Each card's click goes to MyTvGdnPageClick with
 * the card's code, and the account card takes initial focus.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public final class MyTvGdnHelp
{
    public static View view(final Activity activity)
    {
        final ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(0xFF081321);
        final FrameLayout root = new FrameLayout(activity);
        scroll.addView(root);
        final ImageView art = new ImageView(activity);
        final InputStream stream;
        try {
            // A missing or unreadable asset is rethrown unchecked through sneakyThrow, so view
            // itself declares no IOException.
            stream = activity.getAssets().open("mytvgdn-welcome-background.png");
        } catch (IOException e) {
            // Propagates the checked exception unchanged.
            throw sneakyThrow(e);
        }
        // The stream is closed only after decodeStream has consumed it.
        art.setImageBitmap(BitmapFactory.decodeStream(stream));
        try {
            stream.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        art.setScaleType(ImageView.ScaleType.CENTER_CROP);
        art.setColorFilter(0xFF18243A, PorterDuff.Mode.MULTIPLY);
        root.addView(art, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        final int padding = MyTvGdnScreens.dp(activity, 24);
        column.setPadding(padding, padding, padding, padding);
        final int width = Math.min(
                MyTvGdnScreens.dp(activity, 680),
                activity.getResources().getDisplayMetrics().widthPixels - padding * 2);
        root.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        MyTvGdnScreens.add(column, MyTvGdnScreens.text(activity, "StreamHub", 24, 0xFF55D8FA), MyTvGdnScreens.dp(activity, 8));
        MyTvGdnScreens.add(column, MyTvGdnScreens.text(activity, "Help & Support", 28, 0xFFFFFFFF), MyTvGdnScreens.dp(activity, 8));
        final View account = card(activity, 0);
        MyTvGdnScreens.add(column, account, padding);
        MyTvGdnScreens.add(column, card(activity, 1), MyTvGdnScreens.dp(activity, 16));
        // Requested after the card is in the hierarchy, so D-pad navigation starts on the account
        // card.
        account.requestFocus();
        return scroll;
    }

    public static LinearLayout card(final Activity activity, final int action)
    {
        final LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setFocusable(true);
        card.setClickable(true);
        // Blocking descendant focus keeps focus on the card itself, so its state_focused
        // background highlights the whole card.
        card.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final int padding = MyTvGdnScreens.dp(activity, 24);
        card.setPadding(padding, padding, padding, padding);
        final String title;
        final String body;
        final int title_color;
        final int fill;
        final int focus_fill;
        final int stroke;
        // Only 0 selects the account style; every other value gets the reset texts and warm
        // colours.
        if (action == 0) {
            title = "My Account";
            body = "View your MAC ID and Package/Portal.\nSend a photo for support.";
            title_color = 0xFFFFFFFF;
            fill = 0xFF14283D;
            focus_fill = 0xFF18394C;
            stroke = 0xFF55D8FA;
        } else {
            title = "Factory reset";
            body = "Use only when asked by support.\nYou will need to activate your new MAC ID.";
            title_color = 0xFFFFBC80;
            fill = 0xFF241F28;
            focus_fill = 0xFF392A27;
            stroke = 0xFFFFBC80;
        }
        final TextView title_view = MyTvGdnScreens.text(activity, title, 24, title_color);
        title_view.setTypeface(Typeface.DEFAULT_BOLD);
        MyTvGdnScreens.add(card, title_view, 0);
        MyTvGdnScreens.add(card, MyTvGdnScreens.text(activity, body, 18, 0xFFBECDDD), MyTvGdnScreens.dp(activity, 8));
        final StateListDrawable background = new StateListDrawable();
        final GradientDrawable focused = MyTvGdnScreens.shape(focus_fill);
        focused.setStroke(MyTvGdnScreens.dp(activity, 3), stroke);
        // StateListDrawable uses the first state that matches, so the catch-all empty state must
        // be added last or it would hide the focused one.
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{}, MyTvGdnScreens.shape(fill));
        card.setBackground(background);
        card.setOnClickListener(new MyTvGdnPageClick(activity, action));
        return card;
    }

    /**
     * The cast to T is erased, so a checked exception is thrown without being declared; the
     * declared RuntimeException return only lets callers write throw, and the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
