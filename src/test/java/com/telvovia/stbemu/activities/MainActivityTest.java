/*
 * Exercises the main screen as it runs on a TV, along with the help, account and factory-reset
 * paths reached from it. Each test builds the activity with touch mode off and window focus on,
 * then follows the started intents through Robolectric's shadows and builds the next screen from
 * each intent. The tests share static state in MyTvGdn (the configured profile and the resetting
 * flag), and the After method clears both so one test's profile or confirmed reset cannot leak
 * into the next.
 */
package com.telvovia.stbemu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.seldalor.tv.Account;
import com.seldalor.tv.R;
import com.seldalor.tv.ScreenText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.MyTvGdn;
import unnamed.MyTvGdnIntro;
import unnamed.Profile;
import unnamed.ProfileRepository;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void clear() {
        MyTvGdn.config().profile = null;
        MyTvGdn.resetting = false;
    }

    /** The main screen on a TV: no touch mode, the window focused. */
    private MainActivity main() {
        // With touch mode off, requestFocus can move focus to buttons that are not focusable in
        // touch mode, as on a remote-driven screen. help depends on this.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    /** Opens Help & Support the way the copyright button does and returns the shown page. */
    private AppSettings help(MainActivity main) {
        View copyright = main.findViewById(R.id.copyright);
        copyright.requestFocus();
        // The description label is expected to name the button that currently has focus, so this
        // is checked before the click.
        assertEquals("Help & Support", ((TextView) main.findViewById(R.id.button_description)).getText().toString());
        copyright.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.telvovia.stbemu.prefs.fragments.AboutFragment", intent.getStringExtra("fragment_name"));
        return Robolectric.buildActivity(AppSettings.class, intent).setup().get();
    }

    @Test
    public void copyrightOpensHelpWhoseAccountCardShowsTheCurrentProfile() {
        // Takes the third profile in getAll order, whose package the test expects to read Red.
        Profile red = new ProfileRepository(MyTvGdn.config().databaseSupplier.get()).getAll().get(2);
        MyTvGdn.config().profile = red;
        AppSettings settings = help(main());
        assertTrue(ScreenText.of(settings).containsAll(List.of("StreamHub", "Help & Support", "My Account", "Factory reset")));
        // The card is the label's parent, so the click goes to the card rather than to the text
        // inside it.
        View account = (View) ScreenText.find(settings, "My Account").getParent();
        account.performClick();
        Intent shown = shadowOf(settings).getNextStartedActivity();
        assertEquals(Account.class.getName(), shown.getComponent().getClassName());
        assertEquals(red.getAccountMac(), shown.getStringExtra("account_mac"));
        assertEquals("Red", shown.getStringExtra("account_package"));
    }

    @Test
    public void resetCardAsksFirstAndCancelLeavesEverythingAsItWas() {
        AppSettings settings = help(main());
        ((View) ScreenText.find(settings, "Factory reset").getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Factory reset?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal and any posted click work finish before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel must leave the flag unset; only the positive button below sets it.
        assertFalse(MyTvGdn.resetting);

        ((View) ScreenText.find(settings, "Factory reset").getParent()).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyTvGdn.resetting);
    }

    @Test
    public void optionsMenuHasHelpAndTheSupportSubmenu() {
        MainActivity main = main();
        // Inflating into a MenuBuilder created here lets the test fire items by id without an
        // action bar.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_help, 0);
        assertEquals(AppSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MenuItem support = menu.findItem(R.id.menu_support);
        SubMenu sub = support.getSubMenu();
        // The support submenu is filled by its action provider, so it stays empty until
        // onPrepareSubMenu runs.
        MenuItemCompat.getActionProvider(support).onPrepareSubMenu(sub);
        assertEquals("My Account", sub.getItem(0).getTitle().toString());
        assertEquals("Factory reset", sub.getItem(1).getTitle().toString());
        ((MenuBuilder) sub).performItemAction(sub.getItem(0), 0);
        assertEquals(Account.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((MenuBuilder) sub).performItemAction(sub.getItem(1), 0);
        assertEquals("Factory reset?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void introShowsAccountOnceAndGoesAfterTenSeconds() {
        Profile blue = new ProfileRepository(MyTvGdn.config().databaseSupplier.get()).getAll().get(3);
        MyTvGdn.config().profile = blue;
        MainActivity main = main();
        // Advancing 300 ms of looper time lets the intro overlay appear before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The overlay is a single view whose three lines are joined by newlines, so it is matched
        // as one string.
        String overlay = "StreamHub\nAccount MAC ID: " + blue.getAccountMac() + "\nPackage/Portal: Blue";
        assertTrue(ScreenText.of(main).contains(overlay));
        MyTvGdnIntro.start(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Starting the intro a second time must not add another overlay, so the count stays at
        // one.
        assertEquals(1, ScreenText.of(main).stream().filter(overlay::equals).count());
        // Ten seconds later the overlay must be gone from the tree entirely, not just hidden,
        // because find also sees invisible views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ScreenText.of(main).contains(overlay));
        assertNull(ScreenText.find(main, overlay));
    }
}
