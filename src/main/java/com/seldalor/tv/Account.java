/*
 * Shows the account screen that MyTvGdnScreens builds from the MAC and package extras of the
 * launching intent. Clicks and the back key both leave through onBackPressed, and the intent's
 * "reset_complete" flag decides whether leaving restarts the app or just closes this screen.
 */
package com.seldalor.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.MyTvGdn;
import unnamed.MyTvGdnScreens;

public final class Account extends Activity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        // After a completed reset, leaving restarts the whole app through MyTvGdn instead of
        // returning to the previous screen. A missing extra counts as false, so the screen simply
        // finishes.
        if (getIntent().getBooleanExtra("reset_complete", false)) {
            MyTvGdn.restartApp(this);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on a view that uses this listener behaves exactly like the back key.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The fourth argument is false here, while Activation passes true. The reset flag is
        // passed through so the shown screen matches the exit path above.
        MyTvGdnScreens.show(
                this,
                intent.getStringExtra("account_mac"),
                intent.getStringExtra("account_package"),
                false,
                intent.getBooleanExtra("reset_complete", false));
    }
}
