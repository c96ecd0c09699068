/*
 * Dialog click listener whose behaviour is chosen by the action code it is built with: 1 starts
 * the background reset, 2 restarts the app, and any other code treats the click as a choice in a
 * list. There, item 0 opens the account screen and any other item asks for confirmation, whose
 * positive button is a new listener with code 1, so a reset starts only after that second
 * confirmation.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class MyTvGdnAction implements DialogInterface.OnClickListener
{
    private final Activity activity;
    /**
     * Fixed at construction; the which argument of onClick is only consulted in the default case.
     */
    private final int action;

    public MyTvGdnAction(final Activity activity, final int action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        switch (action) {
            case 1:
                MyTvGdn.startReset(activity);
                break;
                
            case 2:
                MyTvGdn.restartApp(activity);
                break;
                
            default:
                // The first list item opens the account screen.
                if (which == 0) {
                    MyTvGdnAccount.show(activity);
                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle("Factory reset?")
                            .setMessage("This resets the app settings and gives you a new MAC ID. You will need to send the new MAC ID for activation. Continue?")
                            .setPositiveButton("Reset now", new MyTvGdnAction(activity, 1))
                            .setNegativeButton("Cancel", null)
                            .show();
                }
                break;
        }
    }
}
