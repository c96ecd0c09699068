package com.telvovia.stbemu.prefs.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.seldalor.tv.R;

import unnamed.MyTvGdn;
import unnamed.Profile;

/**
 * The current profile's settings page.
 */
public class MagPreferencesFragment extends PreferenceFragmentCompat {
   public Profile profile;

   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      this.profile = MyTvGdn.config().profile;
      this.setPreferencesFromResource(R.xml.mag_preferences, rootKey);
      MyTvGdn.lockMac(this);
   }
}
