/*
 * Keeps the device MAC ID and per-profile bookkeeping in one private preferences file, and uses
 * them to seed or repair the stored portal profiles. mac creates and saves a random MAC on first
 * use, and defaults builds the bundled named profiles around it. migrate inserts those defaults
 * into an empty database; otherwise it renames legacy names, restores missing defaults, rewrites
 * bundled portal URLs and resets managed profiles, then clears the pending-reset flag. reset saves
 * a new MAC and sets that flag before calling migrate, so the reset pass runs once per reset. mark
 * writes managed status under the profile identity and managed reads it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;

import com.telvovia.stbemu.activities.MainActivity;
import com.telvovia.stbemu.core.db.room.AppDatabase;
import com.telvovia.stbemu.prefs.fragments.MagPreferencesFragment;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MyTvGdn
{
    /**
     * Name of the private preferences file that holds the MAC, the migration flags and the managed
     * markers.
     */
    private static final String PREFERENCES = "mytvgdn_setup_v1";
    /**
     * Managed markers are stored as MANAGED_PREFIX + profile identity, a boolean set by mark and
     * read by managed.
     */
    private static final String MANAGED_PREFIX = "managed_";
    /**
     * Set at the end of every migrate; once true, the bundled URL rewrite and the extra Custom
     * insertion are skipped on later runs.
     */
    private static final String PORTAL_PATH_V2 = "profiles_v2";
    /**
     * Set by reset and cleared at the end of migrate; while true, restoreMissing re-adds defaults
     * and migrate resets managed profiles.
     */
    private static final String RESET_PENDING = "reset_pending";
    private static final String MAC = "mac";
    /**
     * Each region pairs a cockpit URL with a portal URL; bundledUrl accepts either for that
     * region's name and returns the portal URL.
     */
    private static final String NORTH_COCKPIT_URL = "https://cockpit.portal.example/stb1/";
    private static final String NORTH_PORTAL_URL = "https://north.portal.example";
    private static final String SOUTH_COCKPIT_URL = "https://cockpit.portal.example/stb2/";
    private static final String SOUTH_PORTAL_URL = "https://south.portal.example";
    private static final String RED_COCKPIT_URL = "https://cockpit.portal.example/stb3/";
    private static final String RED_PORTAL_URL = "https://red.portal.example";
    private static final String BLUE_COCKPIT_URL = "https://cockpit.portal.example/stb4/";
    private static final String BLUE_PORTAL_URL = "https://blue.portal.example";
    private static final String YELLOW_COCKPIT_URL = "https://cockpit.portal.example/stb5/";
    private static final String YELLOW_PORTAL_URL = "https://yellow.portal.example";
    /**
     * Portal URL of profiles still named Nova or Omega, which renameLegacyPackages moves to the
     * Yellow and Green portals.
     */
    private static final String YELLOW_LEGACY_PORTAL_URL = "https://nova.portal.example";
    private static final String GREEN_COCKPIT_URL = "https://cockpit.portal.example/stb6/";
    private static final String GREEN_PORTAL_URL = "https://green.portal.example";
    private static final String GREEN_LEGACY_PORTAL_URL = "https://omega.portal.example";
    /**
     * startReset sets this before starting the background reset and returns early while it is
     * true, so repeated taps start one reset.
     */
    public static boolean resetting;

    /**
     * Reads the current settings from the application component; throws IllegalStateException when
     * the component has not been set yet.
     */
    public static Settings config()
    {
        final AppComponent component = AppHost.component;
        if (component == null) {
            throw new IllegalStateException("Application configuration is not initialized");
        }
        
        return component.settings.get();
    }

    /**
     * Holds the class lock so that two callers finding no stored MAC cannot each generate and save
     * a different one.
     */
    public static String mac(final Context context)
    {
        synchronized (MyTvGdn.class) {
            return macUnlocked(context);
        }
    }

    /**
     * Returns the stored MAC when valid; otherwise it generates one and commits it synchronously,
     * throwing if the commit fails, so callers never get a MAC that was not saved.
     */
    private static String macUnlocked(final Context context)
    {
        final SharedPreferences preferences = prefs(context);
        String mac = preferences.getString(MAC, null);
        if (!valid(mac)) {
            // Random non-zero suffix under a fixed prefix, stored until the next reset.
            final SecureRandom random = new SecureRandom();
            int value;
            do {
                // nextInt(0x1000000) yields 0..16777215, exactly three bytes; zero is drawn again
                // so the suffix is never all zeros.
                value = random.nextInt(0x1000000);
            } while (value == 0);
            // %06X zero-pads to six uppercase hex digits, e.g. 0xA1B2C gives "0A1B2C", which is
            // split into "0A:1B:2C".
            final String suffix = String.format(Locale.US, "%06X", value);
            mac = "00:1A:80:" + suffix.substring(0, 2) + ":" + suffix.substring(2, 4) + ":" + suffix.substring(4, 6);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(MAC, mac);
            if (!editor.commit()) {
                throw new IllegalStateException("Could not save the device MAC ID");
            }
        }
        return mac;
    }

    /**
     * Finishing after the start means Back from the main screen does not return to this activity.
     */
    public static void openMain(final Activity activity)
    {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * NEW_TASK with CLEAR_TASK drops the whole existing task, so the main activity starts fresh as
     * its only root.
     */
    public static void restartApp(final Activity activity)
    {
        final Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static View troubleshootingView(final Activity activity)
    {
        return MyTvGdnHelp.view(activity);
    }

    public static void migrate(final Context context, final AppDatabase database)
    {
        final ProfileRepository repository = new ProfileRepository(database);
        // An empty database gets the bundled defaults only; the repair steps below apply only to
        // existing data.
        if (repository.getAll().isEmpty()) {
            for (final Profile def : defaults(context)) {
                repository.insert(def);
            }
        } else {
            // These two run before the loop and the loop queries getAll again, so renamed and
            // restored profiles are handled in the same pass.
            renameLegacyPackages(context, database);
            restoreMissing(context, database);
            boolean custom = false;
            final SharedPreferences preferences = prefs(context);
            final boolean portalV2 = preferences.getBoolean(PORTAL_PATH_V2, false);
            final boolean reset = preferences.getBoolean(RESET_PENDING, false);
            for (final Profile profile : repository.getAll()) {
                // Any manual-named profile, including "Manual" or "Support Troubleshooting", is
                // renamed to "Custom" and is never URL-rewritten or reset.
                if (manual(profile)) {
                    custom = true;
                    if (!"Custom".equals(profile.getName())) {
                        profile.mytvgdnSetName("Custom");
                        repository.update(profile);
                    }
                } else {
                    // Only before the first completed migration: a profile whose name and URL
                    // match a bundled pair gets the portal URL and is marked managed.
                    if (!portalV2) {
                        final String bundledPortalUrl = bundledUrl(profile);
                        if (bundledPortalUrl != null) {
                            mark(context, profile);
                            profile.setPortalUrl(bundledPortalUrl);
                            repository.update(profile);
                        }
                    }
                    // Only managed profiles are reset; unmarked profiles keep their settings, and
                    // so does a managed one renamed to a name defaultUrl does not map, which
                    // resetProfile would throw for.
                    if (reset && managed(context, profile) && defaultUrl(profile) != null) {
                        resetProfile(context, profile);
                        repository.update(profile);
                    }
                }
            }
            // Adds a Custom profile only on the first migration of a database that had no
            // manual-named profile.
            if (!custom && !portalV2) {
                final Profile profile = ProfileFactory.create(context);
                profile.mytvgdnConfigure("Custom", "https://portal.example", mac(context));
                repository.insert(profile);
            }
        }
        // Runs on both branches; if the commit throws, both flags keep their old values and the
        // next migrate repeats the work.
        final SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean(PORTAL_PATH_V2, true);
        editor.putBoolean(RESET_PENDING, false);
        if (!editor.commit()) {
            throw new IllegalStateException("Could not save profile migration state");
        }
    }

    /**
     * Builds seven unsaved profiles in a fixed order, all sharing the current stored MAC; mark is
     * a no-op for Custom because its name counts as manual.
     */
    public static List<Profile> defaults(final Context context)
    {
        final String initialMac = mac(context);
        final List<Profile> profiles = new ArrayList<>();
        final Profile north = ProfileFactory.create(context);
        north.mytvgdnConfigure("North", "https://north.portal.example", initialMac);
        mark(context, north);
        profiles.add(north);
        final Profile south = ProfileFactory.create(context);
        south.mytvgdnConfigure("South", "https://south.portal.example", initialMac);
        mark(context, south);
        profiles.add(south);
        final Profile red = ProfileFactory.create(context);
        red.mytvgdnConfigure("Red", "https://red.portal.example", initialMac);
        mark(context, red);
        profiles.add(red);
        final Profile blue = ProfileFactory.create(context);
        blue.mytvgdnConfigure("Blue", "https://blue.portal.example", initialMac);
        mark(context, blue);
        profiles.add(blue);
        final Profile yellow = ProfileFactory.create(context);
        yellow.mytvgdnConfigure("Yellow", "https://yellow.portal.example", initialMac);
        mark(context, yellow);
        profiles.add(yellow);
        final Profile green = ProfileFactory.create(context);
        green.mytvgdnConfigure("Green", "https://green.portal.example", initialMac);
        mark(context, green);
        profiles.add(green);
        final Profile custom = ProfileFactory.create(context);
        custom.mytvgdnConfigure("Custom", "https://portal.example", initialMac);
        mark(context, custom);
        profiles.add(custom);
        return profiles;
    }

    /**
     * Shows a toast and runs MyTvGdnTask on a background thread named "setup-mac-reset"; returns
     * at once when a reset is already running.
     */
    public static void startReset(final Activity activity)
    {
        if (resetting) {
            return;
        }
        resetting = true;
        Toast.makeText(activity, "Resetting\u2026", Toast.LENGTH_LONG).show();
        new Thread(new MyTvGdnTask(activity), "setup-mac-reset").start();
    }

    /**
     * Draws MACs until one differs from the current one regardless of case, then commits it with
     * RESET_PENDING in one write before migrate runs. migrate then sees the flag, and resetProfile
     * copies this new MAC into the managed profiles. Returns the new MAC.
     */
    public static String reset(final Context context, final AppDatabase database)
    {
        final String oldMac = mac(context);
        String nextMac;
        do {
            nextMac = randomMac();
        } while (nextMac.equalsIgnoreCase(oldMac));
        final SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(MAC, nextMac);
        editor.putBoolean(RESET_PENDING, true);
        if (!editor.commit()) {
            throw new IllegalStateException("Could not save new MAC");
        }
        migrate(context, database);
        return nextMac;
    }

    /**
     * Lets the user edit the MAC preference only for manual-named profiles; does nothing when the
     * fragment has no profile or no "mac_address" preference.
     */
    public static void lockMac(final MagPreferencesFragment fragment)
    {
        final Profile profile = fragment.profile;
        if (profile == null) {
            return;
        }
        
        final boolean manual = manual(profile);
        final Preference mac = fragment.findPreference("mac_address");
        if (mac != null) {
            mac.setEnabled(manual);
        }
    }

    /**
     * Renames Nova to Yellow and Omega to Green. A profile still on the legacy portal or its
     * region's cockpit URL also gets the new portal URL; one on any other URL is renamed only if
     * it was already marked managed, and keeps its URL.
     */
    public static void renameLegacyPackages(final Context context, final AppDatabase database)
    {
        final ProfileRepository repository = new ProfileRepository(database);
        for (final Profile profile : repository.getAll()) {
            final String name = profile.getName();
            final String newName;
            final String oldUrl;
            final String oldCockpitUrl;
            final String newUrl;
            if ("Nova".equals(name)) {
                oldUrl = YELLOW_LEGACY_PORTAL_URL;
                oldCockpitUrl = YELLOW_COCKPIT_URL;
                newName = "Yellow";
                newUrl = YELLOW_PORTAL_URL;
            } else if ("Omega".equals(name)) {
                oldUrl = GREEN_LEGACY_PORTAL_URL;
                oldCockpitUrl = GREEN_COCKPIT_URL;
                newName = "Green";
                newUrl = GREEN_PORTAL_URL;
            } else {
                continue;
            }
            final String portalUrl = profile.getPortalUrl();
            if (oldUrl.equals(portalUrl) || oldCockpitUrl.equals(portalUrl)) {
                profile.setPortalUrl(newUrl);
            } else if (!managed(context, profile)) {
                continue;
            }
            profile.mytvgdnSetName(newName);
            // Marks the renamed profile managed so the reset pass in migrate covers it.
            mark(context, profile);
            repository.update(profile);
        }
    }

    /**
     * Accepts six colon-separated hex pairs in either case, rejecting all zeros and all FF; dashes
     * or missing pairs fail, so macUnlocked replaces the value.
     */
    private static boolean valid(final String mac)
    {
        return mac != null
                && mac.matches("(?i)(?:[0-9a-f]{2}:){5}[0-9a-f]{2}")
                && !mac.equalsIgnoreCase("00:00:00:00:00:00")
                && !mac.equalsIgnoreCase("FF:FF:FF:FF:FF:FF");
    }

    /**
     * Same scheme and zero exclusion as macUnlocked, but nothing is stored; reset saves the result
     * itself.
     */
    public static String randomMac()
    {
        final SecureRandom random = new SecureRandom();
        int value;
        do {
            value = random.nextInt(0x1000000);
        } while (value == 0);
        final String suffix = String.format(Locale.US, "%06X", value);
        return "00:1A:80:" + suffix.substring(0, 2) + ":" + suffix.substring(2, 4) + ":" + suffix.substring(4, 6);
    }

    /**
     * Changes the profile in memory only, and the caller must update the repository. The URL comes
     * from the name and the MAC is whatever mac() returns, so after reset it is the new MAC.
     * Throws for names defaultUrl does not map, such as Custom.
     */
    public static void resetProfile(final Context context, final Profile profile)
    {
        final String defaultUrl = defaultUrl(profile);
        if (defaultUrl == null) {
            throw new IllegalStateException("Cannot determine bundled portal URL for this profile");
        }
        profile.setPortalUrl(defaultUrl);
        profile.mytvgdnSetMac(mac(context));
        profile.setDeviceModelId(DeviceModel.MAG420.getId());
    }

    /**
     * Maps by name alone, whatever URL the profile holds; legacy Nova and Omega map to the Yellow
     * and Green portals and any other name gives null.
     */
    public static String defaultUrl(final Profile profile)
    {
        final String name = profile.getName();
        if ("North".equals(name)) {
            return NORTH_PORTAL_URL;
        }
        if ("South".equals(name)) {
            return SOUTH_PORTAL_URL;
        }
        if ("Red".equals(name)) {
            return RED_PORTAL_URL;
        }
        if ("Blue".equals(name)) {
            return BLUE_PORTAL_URL;
        }
        if ("Yellow".equals(name)) {
            return YELLOW_PORTAL_URL;
        }
        if ("Green".equals(name)) {
            return GREEN_PORTAL_URL;
        }
        if ("Nova".equals(name)) {
            return YELLOW_PORTAL_URL;
        }
        if ("Omega".equals(name)) {
            return GREEN_PORTAL_URL;
        }
        return null;
    }

    /**
     * Requires both the name and the current URL to match the same region, e.g. "Red" on the red
     * cockpit URL gives the red portal URL, while "Red" on a user-entered URL gives null so
     * migrate leaves it alone. Unlike defaultUrl it has no legacy names.
     */
    public static String bundledUrl(final Profile profile)
    {
        final String name = profile.getName();
        final String portalUrl = profile.getPortalUrl();
        if ("North".equals(name)
                && (NORTH_COCKPIT_URL.equals(portalUrl)
                || NORTH_PORTAL_URL.equals(portalUrl))) {
            return NORTH_PORTAL_URL;
        }
        if ("South".equals(name)
                && (SOUTH_COCKPIT_URL.equals(portalUrl)
                || SOUTH_PORTAL_URL.equals(portalUrl))) {
            return SOUTH_PORTAL_URL;
        }
        if ("Red".equals(name)
                && (RED_COCKPIT_URL.equals(portalUrl)
                || RED_PORTAL_URL.equals(portalUrl))) {
            return RED_PORTAL_URL;
        }
        if ("Blue".equals(name)
                && (BLUE_COCKPIT_URL.equals(portalUrl)
                || BLUE_PORTAL_URL.equals(portalUrl))) {
            return BLUE_PORTAL_URL;
        }
        if ("Yellow".equals(name)
                && (YELLOW_COCKPIT_URL.equals(portalUrl)
                || YELLOW_PORTAL_URL.equals(portalUrl))) {
            return YELLOW_PORTAL_URL;
        }
        if ("Green".equals(name)
                && (GREEN_COCKPIT_URL.equals(portalUrl)
                || GREEN_PORTAL_URL.equals(portalUrl))) {
            return GREEN_PORTAL_URL;
        }
        return null;
    }

    /**
     * False for any identity that was never marked.
     */
    public static boolean managed(final Context context,
                                  final Profile profile)
    {
        return prefs(context).getBoolean(
                MANAGED_PREFIX + profile.getIdentity(),
                false);
    }

    public static boolean manual(final Profile profile)
    {
        final String name = profile.getName();
        return "Manual".equals(name)
                || "Support Troubleshooting".equals(name)
                || "Custom".equals(name);
    }

    /**
     * Skips manual-named profiles, so they can never become managed; the commit is synchronous and
     * a failure throws.
     */
    public static void mark(final Context context,
                            final Profile profile)
    {
        if (manual(profile)) {
            return;
        }
        final SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean(
                MANAGED_PREFIX + profile.getIdentity(),
                true);
        if (!editor.commit()) {
            throw new IllegalStateException("Could not save managed profile identity");
        }
    }

    /**
     * Runs only while a reset is pending. Each default whose name is absent is inserted, but the
     * manual default counts as present when any manual-named profile exists, so no second Custom
     * is added. defaults marks every fresh profile before this check, including ones that are not
     * inserted.
     */
    public static void restoreMissing(final Context context, final AppDatabase database)
    {
        if (!prefs(context).getBoolean(RESET_PENDING, false)) {
            return;
        }
        
        final ProfileRepository repository = new ProfileRepository(database);
        final List<Profile> current = repository.getAll();
        for (final Profile fresh : defaults(context)) {
            boolean exists = false;
            final String freshName = fresh.getName();
            for (final Profile profile : current) {
                if (freshName.equals(profile.getName())
                        || manual(fresh) && manual(profile)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                repository.insert(fresh);
            }
        }
    }

    public static SharedPreferences prefs(final Context context)
    {
        // Every method here reads and writes this one private file.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
