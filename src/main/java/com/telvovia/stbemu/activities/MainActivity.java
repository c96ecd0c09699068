/*
 * Sets up the main screen: the drawer menu, the aspect ratio button and the video surface handed
 * to the app-wide PlayerHelper, then the portal through startPortal. Every key event passes
 * through dispatchInput before normal handling, and releasing the info key opens the quick menu.
 * reloadPortal recreates the activity, which runs onCreate and so starts the portal again.
 */
package com.telvovia.stbemu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import com.seldalor.tv.R;
import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu;
import com.telvovia.stbemu.gui.menu.AspectRatioActionProvider;

import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.function.Supplier;

import unnamed.ActivityMainBinding;
import unnamed.AppHost;
import unnamed.BaseActivity;
import unnamed.DrawerItem;
import unnamed.FirmwareRegistrar;
import unnamed.MenuHandler;
import unnamed.MenuListAdapter;
import unnamed.MyTvGdn;
import unnamed.MyTvGdnIntro;
import unnamed.MyTvGdnMenu;
import unnamed.MyTvGdnQuickSupport;
import unnamed.PasswordUtils;
import unnamed.PlayerHelper;
import unnamed.PlayerManager;
import unnamed.PlayerManagerImpl;
import unnamed.PortalStartKt;
import unnamed.SettingsRepositoryImpl;
import unnamed.SettingsStorage;
import unnamed.WebViewPool;

/**
 * The main screen: the portal, the player and the menus.
 */
public class MainActivity extends BaseActivity {
   public ActivityMainBinding dataBinder;
   public final FirmwareRegistrar firmwareRegistrar = new FirmwareRegistrar();
   public final CompletableSubject completionSubject = CompletableSubject.create();
   public boolean immersiveMode;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.dataBinder = new ActivityMainBinding(this.findViewById(R.id.drawer_layout));
      this.dataBinder.drawerList.setAdapter(new MenuListAdapter(this, new PasswordUtils(), new MenuHandler(this)));
      // Each drawer row runs its own DrawerItem's action.
      this.dataBinder.drawerList.setOnItemClickListener((list, row, position, id) -> ((DrawerItem) list.getItemAtPosition(position)).getAction().run());
      // A click shows the aspect ratio choices as a popup anchored on this button.
      this.findViewById(R.id.btn_aspect_ratio).setOnClickListener(new AspectRatioActionProvider(this));
      MyTvGdnQuickSupport.install(this);
      MyTvGdnIntro.start(this);
      // Read only here, so a later change to the fullscreen setting is not seen until the screen
      // is created again.
      this.immersiveMode = AppHost.component.settings.get().fullscreen;
      // The helper gets the surface before startPortal runs.
      this.playerHelper().setView(this.findViewById(R.id.video_surface));
      PortalStartKt.startPortal(this);
   }

   /**
    * This and playerHelper return the single instances held by AppHost.component, the same ones
    * the quick menu screen uses.
    */
   public WebViewPool webViewPool() {
      return AppHost.component.webViewPool;
   }

   public PlayerHelper playerHelper() {
      return AppHost.component.playerHelper;
   }

   /**
    * Builds a new PlayerManagerImpl on each call, wrapping the shared helper.
    */
   public PlayerManager playerManager() {
      return new PlayerManagerImpl(this.playerHelper());
   }

   public Supplier<SettingsRepositoryImpl> settingsStore() {
      // Each get builds a new repository over the settings as they are at that moment.
      return () -> new SettingsRepositoryImpl(AppHost.component.settings.get(), new SettingsStorage(this));
   }

   public void showErrorDialog(Exception e) {
      new AlertDialog.Builder(this).setTitle(R.string.portal_error).setMessage(e.getMessage()).show();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.main, menu);
      menu.findItem(R.id.menu_help).setOnMenuItemClickListener(new MyTvGdnMenu(this));
      return true;
   }

   /** The top portal view takes focus back when the screen's window regains it. */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         this.webViewPool().scheduleDelayedFocus();
      }
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Runs for every key, both down and up, before the usual dispatch; the event itself is not
      // passed on.
      PortalStartKt.dispatchInput(this);
      return super.dispatchKeyEvent(event);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Only the release of the info key is handled here; all other keys get the default handling.
      if (keyCode != KeyEvent.KEYCODE_INFO) {
         return super.onKeyUp(keyCode, event);
      }
      this.startActivity(new Intent(this, ActivityQuickMenu.class));
      return true;
   }

   /**
    * Loads the current profile's portal again by creating the screen anew; without a profile
    * there is no portal.
    */
   public void reloadPortal() {
      if (MyTvGdn.config().profile != null) {
         this.recreate();
      }
   }
}
