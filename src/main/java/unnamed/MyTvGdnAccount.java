/*
 * Opens the account screen with a MAC ID and a package label as intent extras. show uses the
 * active profile's account MAC and name, falling back to the stored device MAC with no package
 * name when no profile is active. showReset passes the MAC returned by a reset, a fixed "Default
 * packages" label and a reset_complete flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.seldalor.tv.Account;

public final class MyTvGdnAccount
{
    public static void show(final Activity activity)
    {
        String mac;
        String name = null;
        final Profile profile = MyTvGdn.config().profile;
        if (profile == null) {
            mac = MyTvGdn.mac(activity);
        } else {
            mac = profile.getAccountMac();
            name = profile.getName();
        }
        final Intent intent = new Intent(activity, Account.class);
        intent.putExtra("account_mac", mac);
        intent.putExtra("account_package", name);
        activity.startActivity(intent);
    }

    public static void showReset(final Activity activity,
                                 final String mac)
    {
        final Intent intent = new Intent(activity, Account.class);
        intent.putExtra("account_mac", mac);
        intent.putExtra("account_package", "Default packages");
        intent.putExtra("reset_complete", true);
        activity.startActivity(intent);
    }
}
