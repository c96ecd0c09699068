/*
 * Creates the named fragment through the fragment factory and shows it as the content view,
 * passing all of the intent's extras as its arguments.
 */
package com.telvovia.stbemu.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.BaseActivity;

/**
 * Shows the settings page whose fragment class the "fragment_name" extra names.
 */
public class AppSettings extends BaseActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // On re-creation the fragment manager restores the page by itself, so the page is added only
      // on a fresh start.
      if (savedInstanceState == null) {
         String name = this.getIntent().getStringExtra("fragment_name");
         Fragment page = this.getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), name);
         page.setArguments(this.getIntent().getExtras());
         this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
      }
   }
}
