/*
 * The page's content is the view that MyTvGdn.troubleshootingView builds for the hosting activity.
 */
package com.telvovia.stbemu.prefs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import unnamed.MyTvGdn;

/**
 * The Help &amp; Support page.
 */
public class AboutFragment extends Fragment {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return MyTvGdn.troubleshootingView(this.requireActivity());
   }
}
