/*
 * View click listener that, on each click, creates a new MyTvGdnAction for the activity and calls
 * it with no dialog and the stored type as the chosen item.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class MyTvGdnPageClick implements View.OnClickListener {
    private final Activity activity;
    private final int type;

    public MyTvGdnPageClick(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        new MyTvGdnAction(this.activity, 0).onClick(null, this.type);
    }
}
