/*
 * Tests MyTvGdn's profile seeding, factory reset, failed reset and legacy migration against the
 * database from its config. names and named read the profiles fresh on every call. The static
 * resetting flag is shared between startReset, awaitStarted and the tests, so it is cleared after
 * each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.seldalor.tv.Account;
import com.seldalor.tv.ScreenText;
import com.telvovia.stbemu.activities.MainActivity;
import com.telvovia.stbemu.core.db.room.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTvGdnTest {
    /**
     * The test application is expected to be an AppHost.
     */
    private final AppHost app = (AppHost) RuntimeEnvironment.getApplication();

    @After
    public void clearResetFlag() {
        MyTvGdn.resetting = false;
    }

    private AppDatabase database() {
        return MyTvGdn.config().databaseSupplier.get();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Profile p : new ProfileRepository(database()).getAll()) names.add(p.getName());
        return names;
    }

    /**
     * Returns the first profile with that name, or null.
     */
    private Profile named(String name) {
        for (Profile p : new ProfileRepository(database()).getAll()) if (name.equals(p.getName())) return p;
        return null;
    }

    /** Runs the main looper until the reset thread has reported back. */
    private Intent awaitStarted(MainActivity activity) throws InterruptedException {
        // Waits at most 500 × 10 ms; idling lets main-thread callbacks run. It returns null when
        // nothing was started.
        for (int i = 0; i < 500 && MyTvGdn.resetting; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startUpSeedsTheSevenDefaultsWithTheStoredMac() {
        // Exactly seven bundled profiles in this order, all carrying the stored MAC; Red counts as
        // managed and Custom does not.
        assertEquals(List.of("North", "South", "Red", "Blue", "Yellow", "Green", "Custom"), names());
        for (Profile p : new ProfileRepository(database()).getAll()) {
            assertEquals(MyTvGdn.mac(app), p.getAccountMac());
        }
        assertTrue(MyTvGdn.managed(app, named("Red")));
        assertFalse(MyTvGdn.managed(app, named("Custom")));
    }

    @Test
    public void factoryResetGivesNewMacAndShowsResetScreen() throws Exception {
        // Red's URL and MAC are changed so the reset has something to restore.
        Profile red = named("Red");
        red.setPortalUrl("https://elsewhere.example");
        red.mytvgdnSetMac("00:1A:80:00:00:01");
        new ProfileRepository(database()).update(red);
        // A bundled profile the user renamed keeps its settings and does not stop the reset.
        Profile blue = named("Blue");
        blue.mytvgdnSetName("Kitchen");
        new ProfileRepository(database()).update(blue);
        String oldMac = MyTvGdn.mac(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyTvGdn.startReset(main);
        Intent started = awaitStarted(main);

        String newMac = MyTvGdn.mac(app);
        // The reset must produce a MAC that differs even ignoring case.
        assertFalse(newMac.equalsIgnoreCase(oldMac));
        // The reset ends on the Account screen, flagged complete and carrying the new MAC.
        assertEquals(Account.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("reset_complete", false));
        assertEquals(newMac, started.getStringExtra("account_mac"));
        // Red must get back its bundled URL and model, now with the new MAC.
        red = named("Red");
        assertEquals("https://red.portal.example", red.getPortalUrl());
        assertEquals(newMac, red.getAccountMac());
        assertEquals("MAG420", red.deviceModelId);

        Account account = Robolectric.buildActivity(Account.class, started).setup().get();
        assertTrue(ScreenText.of(account).contains("Reset complete"));
        ScreenText.find(account, "Restart app").performClick();
        Intent restarted = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so the restart replaces the old
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restarted.getFlags());
    }

    @Test
    public void resetThatFailsOffersRestartAndASecondStartDoesNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a reset already marked running, startReset returns at once and shows no toast.
        MyTvGdn.resetting = true;
        MyTvGdn.startReset(main);
        assertNull(ShadowToast.getLatestToast());
        MyTvGdn.resetting = false;

        // The database cannot be reached, so the reset fails.
        MyTvGdn.config().databaseSupplier = () -> {
            throw new IllegalStateException("no database");
        };
        MyTvGdn.startReset(main);
        // A failed reset starts no activity and shows a dialog instead; its positive button
        // restarts MainActivity.
        assertNull(awaitStarted(main));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reset could not finish", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void migrationRenamesLegacyProfilesReplacesCockpitUrlsOnceAndAddsOneCustom() {
        AppDatabase db = database();
        ProfileRepository repository = new ProfileRepository(db);
        // Empties the tables and preferences so migration sees only the three legacy profiles
        // inserted below.
        db.clearAllTables();
        MyTvGdn.prefs(app).edit().clear().commit();
        Profile nova = ProfileFactory.create(app);
        nova.mytvgdnConfigure("Nova", "https://nova.portal.example", "00:1A:80:00:00:03");
        repository.insert(nova);
        Profile north = ProfileFactory.create(app);
        north.mytvgdnConfigure("North", "https://cockpit.portal.example/stb1/", "00:1A:80:00:00:04");
        repository.insert(north);
        Profile omega = ProfileFactory.create(app);
        omega.mytvgdnConfigure("Omega", "https://own.example", "00:1A:80:00:00:05");
        repository.insert(omega);

        MyTvGdn.migrate(app, db);
        // Nova becomes Yellow, North's cockpit URL is replaced and North becomes managed, Omega is
        // untouched, and one Custom is appended.
        assertEquals(List.of("Yellow", "North", "Omega", "Custom"), names());
        assertEquals("https://yellow.portal.example", named("Yellow").getPortalUrl());
        assertEquals("https://north.portal.example", named("North").getPortalUrl());
        assertTrue(MyTvGdn.managed(app, named("North")));

        // Later runs change no URL and add no second Custom.
        north = named("North");
        north.setPortalUrl("https://cockpit.portal.example/stb1/");
        repository.update(north);
        repository.getAll().stream().filter(p -> p.getName().equals("Custom")).forEach(p -> {
            p.mytvgdnSetName("Manual");
            repository.update(p);
        });
        MyTvGdn.migrate(app, db);
        assertEquals(List.of("Yellow", "North", "Omega", "Custom"), names());
        assertEquals("https://cockpit.portal.example/stb1/", named("North").getPortalUrl());
    }
}
