package com.telvovia.stbemu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.seldalor.tv.R;
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu;

import unnamed.BaseActivity;
import unnamed.MyTvGdnIntro;
import unnamed.MyTvGdnMenu;
import unnamed.MyTvGdnQuickSupport;

/**
 * The main screen: the portal, the player and the menus.
 */
public class MainActivity extends BaseActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      MyTvGdnQuickSupport.install(this);
      MyTvGdnIntro.start(this);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.main, menu);
      menu.findItem(R.id.menu_help).setOnMenuItemClickListener(new MyTvGdnMenu(this));
      return true;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (keyCode != KeyEvent.KEYCODE_INFO) {
         return super.onKeyUp(keyCode, event);
      }
      this.startActivity(new Intent(this, ActivityQuickMenu.class));
      return true;
   }
}
