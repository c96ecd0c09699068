package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * The task runs twice. The first run performs the reset, and the second runs on the UI thread to
 * report it. phase and mac carry the result between the two runs.
 */
public final class MyTvGdnTask implements Runnable {
    private final Activity activity;
    private int phase;
    private String mac;

    public MyTvGdnTask(Activity activity) {
        this.activity = activity;
    }

    // Phase 0 performs the reset, then posts this task to the UI thread to report the outcome.
    @Override
    public void run() {
        if (this.phase == 0) {
            try {
                Settings config = MyTvGdn.config();
                String newMac = MyTvGdn.reset(activity, config.databaseSupplier.get());
                Profile profile = config.profile;
                // The profile is reset only when one is configured, MyTvGdn.managed accepts it and
                // its name has a bundled portal, as in migrate.
                if (profile != null && MyTvGdn.managed(activity, profile) && MyTvGdn.defaultUrl(profile) != null) {
                    MyTvGdn.resetProfile(activity, profile);
                }
                this.mac = newMac;
                this.phase = 1;
            } catch (Exception e) {
                Log.e("exampletv", "Reset could not finish; pending writes retry on next startup", e);
                // Phase 2 makes the second run show the restart dialog instead of the account
                // screen.
                this.phase = 2;
            }
            activity.runOnUiThread(this);
        } else {
            // The flag is cleared on both outcomes, before the activity check, so a closed
            // activity cannot leave it set.
            MyTvGdn.resetting = false;
            // No dialog or screen may be shown on an activity that is finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            if (this.phase == 1) MyTvGdnAccount.showReset(activity, this.mac);
            else
                (new AlertDialog.Builder(activity)).setTitle("Reset could not finish").setMessage("Please restart the app and try again. Contact support if you still need help.").setCancelable(false).setPositiveButton("Restart app", new MyTvGdnAction(activity, 2)).show();
        }
    }
}
