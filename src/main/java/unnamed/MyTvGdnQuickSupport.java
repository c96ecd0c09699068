package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.seldalor.tv.R;

public final class MyTvGdnQuickSupport implements View.OnClickListener, View.OnFocusChangeListener {
    private final Activity activity;

    public MyTvGdnQuickSupport(Activity activity) {
        this.activity = activity;
    }

    public static void install(Activity activity) {
        View button = activity.findViewById(R.id.copyright);
        if (button != null) {
            MyTvGdnQuickSupport support = new MyTvGdnQuickSupport(activity);
            button.setOnClickListener(support);
            button.setOnFocusChangeListener(support);
            View top = activity.findViewById(R.id.btn_aspect_ratio);
            if (top != null) {
                top.setNextFocusDownId(R.id.copyright);
                button.setNextFocusUpId(R.id.btn_aspect_ratio);
            }
        }
    }

    @Override
    public void onClick(View v) {
        new MyTvGdnOpenTroubleshooting(this.activity).run();
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        if (focused) {
            View description = this.activity.findViewById(R.id.button_description);
            // The instanceof check also skips a missing description view, since findViewById then
            // returns null.
            if (description instanceof TextView) {
                ((TextView) description).setText("Help & Support");
            }
        }
    }
}
