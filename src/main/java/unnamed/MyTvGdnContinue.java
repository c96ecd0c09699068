/*
 * Click handler that records popup_seen in the setup preferences and opens the main screen only
 * after that write commits; on failure it stays put and shows a toast so the user can press
 * Continue again.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

public final class MyTvGdnContinue implements View.OnClickListener
{
    private final Activity activity;

    public MyTvGdnContinue(final Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view)
    {
        final SharedPreferences.Editor editor = MyTvGdn.prefs(activity).edit();
        editor.putBoolean("popup_seen", true);
        if (editor.commit()) {
            MyTvGdn.openMain(activity);
        } else {
            Toast.makeText(
                    activity,
                    "Could not save setup. Please try Continue again.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
