/*
 * Drives the activation and account screens under Robolectric and checks them only through the
 * texts they show. The first test runs the first-launch flow. The welcome screen shows a generated
 * MAC, and Continue stores the popup_seen flag and hands over to the main activity. A second
 * launch then skips straight to the main activity because that flag is set. The second test passes
 * the account screen its MAC and package as intent extras, checks that both are shown, and checks
 * that Close finishes the screen.
 */
package com.seldalor.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvovia.stbemu.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.MyTvGdn;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    @Test
    public void firstLaunchShowsWelcomeThenContinueOpensMain() {
        Activation first = Robolectric.buildActivity(Activation.class).setup().get();
        List<String> texts = ScreenText.of(first);
        assertTrue(texts.contains("Welcome!"));
        // The MAC is whatever text comes right after its label, because ScreenText lists texts in
        // view-tree order.
        String mac = texts.get(texts.indexOf("ACCOUNT MAC ID") + 1);
        assertTrue(mac, mac.matches("00:1A:80(:[0-9A-F]{2}){3}"));
        assertEquals(mac, MyTvGdn.mac(first));

        ScreenText.find(first, "Continue").performClick();
        assertTrue(MyTvGdn.prefs(first).getBoolean("popup_seen", false));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activation next = Robolectric.buildActivity(Activation.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void accountShowsMacPackageAndVersionAndCloses() {
        Intent intent = new Intent().putExtra("account_mac", "00:1A:80:0A:0B:0C").putExtra("account_package", "Red");
        Account account = Robolectric.buildActivity(Account.class, intent).setup().get();
        List<String> texts = ScreenText.of(account);
        assertTrue(texts.contains("My Account"));
        assertTrue(texts.contains("00:1A:80:0A:0B:0C"));
        assertTrue(texts.contains("Package/Portal: Red"));
        assertTrue(texts.contains("App version 1.0"));
        ScreenText.find(account, "Close").performClick();
        assertTrue(account.isFinishing());
    }
}
