package com.telvovia.stbemu.wizards;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.seldalor.tv.R;

import unnamed.ActivityInjector;
import unnamed.BackStackRecord;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import unnamed.ViewDataBinding;

public final class CreateProfileWizardActivity extends BaseActivity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Injection comes before super.onCreate, so members are set before any fragment restored
      // there can use them.
      ActivityInjector.inject(this);
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_profile_wizard);
      Checks.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // A recreated activity keeps the navigation host that the fragment manager restored, with
      // the wizard's step and back stack.
      if (savedInstanceState != null) return;
      Bundle args = new Bundle();
      // NavHostFragment reads its navigation graph from this argument key.
      // Debian's aapt has no navigation resource type, so the graph is an xml resource.
      args.putInt("android-support-nav:fragment:graphId", R.xml.create_profile_wizard_graph);
      Fragment host = new NavHostFragment();
      host.setArguments(args);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      fragmentManager.getClass();
      BackStackRecord transaction = new BackStackRecord(fragmentManager);
      transaction.replace(R.id.nav_host_fragment, host, null);
      // As the primary navigation fragment, the host receives back presses for the wizard's own
      // back stack.
      transaction.setPrimaryNavigationFragment(host);
      transaction.commitInternal(false);
   }
}
