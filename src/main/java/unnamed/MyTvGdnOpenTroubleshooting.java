/*
 * Runnable that starts the app settings activity from the stored context, with a fragment_name
 * extra naming the about fragment class to show.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telvovia.stbemu.activities.AppSettings;

public final class MyTvGdnOpenTroubleshooting implements Runnable {
    private final Context context;

    public MyTvGdnOpenTroubleshooting(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.context, AppSettings.class);
        intent.putExtra("fragment_name", "com.telvovia.stbemu.prefs.fragments.AboutFragment");
        this.context.startActivity(intent);
    }
}
