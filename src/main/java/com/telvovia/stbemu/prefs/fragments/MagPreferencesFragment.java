/*
 * Shows the mag_preferences page for the profile held in the app config, and hooks the import
 * entry to an archive unpack run through DataHolder. The profile is read only when the preferences
 * are built. An unpack subscription stored in the field is disposed when the fragment is
 * destroyed.
 */
package com.telvovia.stbemu.prefs.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.seldalor.tv.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.DataHolder;
import unnamed.DialogOwner;
import unnamed.MyTvGdn;
import unnamed.ObserverPair;
import unnamed.Profile;

/**
 * The current profile's settings page.
 */
public class MagPreferencesFragment extends PreferenceFragmentCompat {
   /**
    * Static, so one list is shared by every instance of the page and outlives each of them.
    */
   public static final ArrayList recentUnpacks = new ArrayList();
   public Profile profile;
   public ObserverPair unpackSubscription;
   public final DialogOwner dialogOwner = new DialogOwner();

   @Override
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      this.profile = MyTvGdn.config().profile;
      this.setPreferencesFromResource(R.xml.mag_preferences, rootKey);
      MyTvGdn.lockMac(this);
      // Unpacks settings.zip from the app's external files folder into its files folder.
      this.findPreference("import_archive").setOnPreferenceClickListener(preference -> {
         new DataHolder(this.dialogOwner, this, new File(requireContext().getFilesDir(), "settings")).accept(new File(requireContext().getExternalFilesDir(null), "settings.zip"));
         return true;
      });
   }

   @Override
   public void onDestroy() {
      // Nothing in this class assigns the subscription, so it can still be null here, and the
      // check then skips dispose.
      if (this.unpackSubscription != null) {
         this.unpackSubscription.dispose();
      }
      super.onDestroy();
   }
}
