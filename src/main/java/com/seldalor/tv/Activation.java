/*
 * Opens the main screen directly once the "popup_seen" preference is set. Otherwise it shows the
 * MyTvGdnScreens screen for this device's MAC, with no package and the fourth argument set to
 * true.
 */
package com.seldalor.tv;

import android.app.Activity;
import android.os.Bundle;

import unnamed.MyTvGdn;
import unnamed.MyTvGdnScreens;

public class Activation extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyTvGdn.prefs(this).getBoolean("popup_seen", false)) {
            MyTvGdn.openMain(this);
        } else {
            MyTvGdnScreens.show(this, MyTvGdn.mac(this), null, true, false);
        }
    }
}
