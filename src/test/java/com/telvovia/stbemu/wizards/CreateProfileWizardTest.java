/*
 * Walks the create-profile wizard as a user would: fill in the first step, move through the steps
 * with Next and Back, then save. The controller is kept in a field so the activity can be
 * recreated mid-wizard. After that, wizard points at the new instance and the helpers look up
 * views in it. The second test checks that Next is enabled only while the name is filled in and
 * the portal text is accepted as a URL.
 */
package com.telvovia.stbemu.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.seldalor.tv.R;
import com.seldalor.tv.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MyTvGdn;
import unnamed.Profile;
import unnamed.ProfileRepository;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileWizardTest {
    /**
     * JUnit creates a new test instance for every test, so each test gets a fresh activity on the
     * first step.
     */
    private final ActivityController<CreateProfileWizardActivity> controller = Robolectric.buildActivity(CreateProfileWizardActivity.class).setup();
    private CreateProfileWizardActivity wizard = controller.get();

    private EditText field(int id) {
        return wizard.findViewById(id);
    }

    private void click(String text) {
        ScreenText.find(wizard, text).performClick();
        // Idling the main looper applies the step change from the click before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typePickNextBackAndSaveStoresTheProfile() {
        Spinner models = wizard.findViewById(R.id.spinner_device_model);
        // The first model is preselected. setSelection(1) below picks the second, which is later
        // stored as a device id without the space.
        assertEquals("MAG 420", models.getSelectedItem());
        assertFalse(ScreenText.of(wizard).contains("Back"));
        field(R.id.edit_profile_name).setText("Kitchen");
        field(R.id.edit_stalker_portal).setText("http://portal.example/c/");
        models.setSelection(1);
        click("Next");
        // The name field being gone shows that the first step has been replaced.
        assertNull(wizard.findViewById(R.id.edit_profile_name));
        // Turning the screen keeps the wizard's step and its way back.
        wizard = controller.recreate().get();
        assertNull(wizard.findViewById(R.id.edit_profile_name));
        click("Back");
        assertEquals("Kitchen", field(R.id.edit_profile_name).getText().toString());
        assertEquals("MAG 254", ((Spinner) wizard.findViewById(R.id.spinner_device_model)).getSelectedItem());
        // Two Next clicks reach the last step, where Back is shown and Save profile is available.
        click("Next");
        click("Next");
        assertTrue(ScreenText.of(wizard).contains("Back"));
        click("Save profile");

        Profile saved = null;
        // The saved row is picked by name, and if several rows match, the last one in getAll order
        // is kept.
        for (Profile p : new ProfileRepository(MyTvGdn.config().databaseSupplier.get()).getAll()) {
            if ("Kitchen".equals(p.getName())) saved = p;
        }
        assertNotNull(saved);
        assertEquals("http://portal.example/c/", saved.getPortalUrl());
        assertEquals("MAG254", saved.getDeviceId());
        // The new profile takes the device's generated MAC.
        assertEquals(MyTvGdn.mac(wizard), saved.getAccountMac());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void nextNeedsANameAndAValidUrl() {
        android.view.View next = ScreenText.find(wizard, "Next");
        field(R.id.edit_stalker_portal).setText("http://portal.example/");
        assertFalse(next.isEnabled());
        field(R.id.edit_profile_name).setText("Den");
        assertTrue(next.isEnabled());
        field(R.id.edit_stalker_portal).setText("portal example");
        assertFalse(next.isEnabled());
    }
}
