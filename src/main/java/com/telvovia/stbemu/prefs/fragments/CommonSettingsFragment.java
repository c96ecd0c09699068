package com.telvovia.stbemu.prefs.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seldalor.tv.R;
import com.telvovia.stbemu.activities.AppSettings;
import com.telvovia.stbemu.wizards.CreateProfileWizardActivity;

import unnamed.BaseActivity;
import unnamed.MyTvGdn;
import unnamed.ProfileRepository;
import unnamed.SettingsRepository;
import unnamed.StbListAdapter;

/**
 * The common settings page: the profiles, a new profile and the app updates.
 */
public class CommonSettingsFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View page = inflater.inflate(R.layout.fragment_common_settings, container, false);
      BaseActivity activity = (BaseActivity) this.requireActivity();
      ((ListView) page.findViewById(R.id.stb_list)).setAdapter(new StbListAdapter(activity,
            new SettingsRepository(this.requireContext()), new ProfileRepository(MyTvGdn.config().databaseSupplier.get())));
      page.findViewById(R.id.btn_add_profile).setOnClickListener(v -> this.startActivity(new Intent(activity, CreateProfileWizardActivity.class)));
      page.findViewById(R.id.btn_app_updates).setOnClickListener(v -> this.startActivity(new Intent(activity, AppSettings.class)
            .putExtra("fragment_name", UpdateSettingsFragment.class.getName())));
      return page;
   }
}
