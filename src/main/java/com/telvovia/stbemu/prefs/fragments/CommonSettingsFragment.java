/*
 * Builds the common settings page. One button opens the profile wizard, and another opens
 * AppSettings with UpdateSettingsFragment named in fragment_name. A switch keeps the start-on-boot
 * flag in the default shared preferences, and onResume puts a new StbListAdapter on the profile
 * list.
 */
package com.telvovia.stbemu.prefs.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.seldalor.tv.R;
import com.telvovia.stbemu.activities.AppSettings;
import com.telvovia.stbemu.wizards.CreateProfileWizardActivity;

import unnamed.BaseActivity;
import unnamed.MyTvGdn;
import unnamed.ProfileRepository;
import unnamed.SettingsRepository;
import unnamed.StbListAdapter;

/**
 * The common settings page: the profiles, a new profile, start on boot and the app updates. The
 * profile list is filled anew each time the page comes back.
 */
public class CommonSettingsFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View page = inflater.inflate(R.layout.fragment_common_settings, container, false);
      BaseActivity activity = (BaseActivity) this.requireActivity();
      page.findViewById(R.id.btn_add_profile).setOnClickListener(v -> this.startActivity(new Intent(activity, CreateProfileWizardActivity.class)));
      // AppSettings creates its page from this class name.
      page.findViewById(R.id.btn_app_updates).setOnClickListener(v -> this.startActivity(new Intent(activity, AppSettings.class)
            .putExtra("fragment_name", UpdateSettingsFragment.class.getName())));
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      CompoundButton startOnBoot = page.findViewById(R.id.start_on_boot);
      // Stored under startOnBootLaunch, which reads false until first changed; apply writes it in
      // the background.
      startOnBoot.setChecked(preferences.getBoolean("startOnBootLaunch", false));
      startOnBoot.setOnCheckedChangeListener((button, on) -> preferences.edit().putBoolean("startOnBootLaunch", on).apply());
      return page;
   }

   /**
    * onResume runs after onCreateView, so requireView finds the inflated page. A new adapter reads
    * any profiles that the wizard has just added.
    */
   @Override
   public void onResume() {
      super.onResume();
      ((ListView) this.requireView().findViewById(R.id.stb_list)).setAdapter(new StbListAdapter((BaseActivity) this.requireActivity(),
            new SettingsRepository(this.requireContext()), new ProfileRepository(MyTvGdn.config().databaseSupplier.get())));
   }
}
