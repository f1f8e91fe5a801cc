/*
 * Robolectric tests for the lock list, the recommended-apps screen, and the background service
 * that puts the lock screen in front of locked apps. setUp installs two fake launcher apps. lock()
 * and stored() write and read the same "string_hashmap" entry the app uses. foreground() posts a
 * usage event, runs one service pass, and returns the activity started, if any. Between passes,
 * the unlock state travels in the "pref" file's "Lock" value.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alarm.service.AppService1;
import com.appthruster.utils.Utils;
import com.valrarix.RecomandAppActivity;
import com.valrarix.models.PackageInfiObj;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The App Lock list (and recommended apps), and the lock screen in front of locked apps. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same "pref" file in private mode (0) that the app uses, so the test sees the "Lock"
     * value the lock screen writes.
     */
    private final SharedPreferences pref = app.getSharedPreferences("pref", 0);
    /**
     * Feeds foreground() a strictly increasing timestamp for each fake usage event.
     */
    private long clock;

    @Before
    public void setUp() {
        // Every media source reports a 100 ms duration with no preparation delay, so the click
        // sound created in the lock list can be started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The bold span on the first five characters makes loadLabel return a Spanned. The
        // "Unlocked" toast check later expects plain text, so it exercises the toString()
        // conversion in LockFragment.
        SpannableString styled = new SpannableString("WhatsApp"); // a styled label, not a String
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        install("com.whatsapp", styled);
        install("com.example.notes", "Notes");
    }

    @Test
    public void recommendedAppsStartSelectedAndATapStoresTheToggle() throws Exception {
        RecomandAppActivity activity = Robolectric.buildActivity(RecomandAppActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_apps);
        // Waits until three rows are listed before reading the stored map.
        TestHelper.waitFor(() -> list.getAdapter().getCount() == 3);
        // Before any tap, the recommended screen is expected to have stored the first installed
        // package as selected and the second as not selected.
        assertTrue(stored().get("com.whatsapp").status);
        assertFalse(stored().get("com.example.notes").status);

        int notes = position(list, "com.example.notes");
        // Tapping the unselected package stores it as selected and leaves the other package's
        // state unchanged.
        list.performItemClick(null, notes, notes);
        assertTrue(stored().get("com.example.notes").status && stored().get("com.whatsapp").status);
    }

    @Test
    public void mainScreenListsAppsWithStoredStateAndATapLocksOrUnlocks() {
        // The map is seeded before MainActivity starts, so the lock list reads the locked state
        // when it is created.
        lock("com.whatsapp", true);
        ActivityController<MainActivity> controller = TestHelper.startMain();
        MainActivity main = controller.get();
        assertEquals(AppService1.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        ListView list = (ListView) main.findViewById(R.id.list_lock_apps);
        int whatsapp = position(list, "com.whatsapp");
        int notes = position(list, "com.example.notes");
        assertEquals("Notes", ((PackageInfiObj) list.getAdapter().getItem(notes)).getAppname());
        // lockIcon reads the resource behind each row's lock image: unlock for the package with no
        // saved entry, lock for the seeded one.
        assertEquals(R.drawable.unlock, lockIcon(list, notes));
        assertEquals(R.drawable.lock, lockIcon(list, whatsapp));

        // Notes goes from false to true ("Notes Locked"), then the seeded package goes from true
        // to false. stored() rereads storage, so these checks cover the persisted map rather than
        // the list objects.
        list.performItemClick(null, notes, notes);
        assertEquals("Notes Locked", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.lock, lockIcon(list, notes));
        list.performItemClick(null, whatsapp, whatsapp);
        assertEquals("WhatsApp Unlocked", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().get("com.whatsapp").status);
        assertTrue(stored().get("com.example.notes").status);

        // leaving the main screen hands the service on to a repeating alarm
        controller.destroy();
        // Reads the saved intent of the operation of the next scheduled alarm.
        PendingIntent alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        assertEquals(AppService1.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void lockedAppGetsTheLockScreenUntilTheRightPin() {
        // Stores "1234" as the PIN so typePin can unlock the lock screen.
        Utils.saveToUserDefaults(app, "pin", "1234");
        lock("com.whatsapp", true);
        AppService1 service = Robolectric.buildService(AppService1.class).create().get();

        // The first pass with a locked app in the foreground starts NewActivity1 for that package.
        // A new-task flag is required when an activity is started from a service context.
        Intent lock = foreground(service, "com.whatsapp");
        assertEquals(NewActivity1.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.whatsapp", lock.getStringExtra("Packagename"));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // the lock screen comes forward: the app's own package changes nothing
        assertNull(foreground(service, app.getPackageName()));
        ActivityController<NewActivity1> screen = Robolectric.buildActivity(NewActivity1.class, lock).setup();
        TestHelper.typePin(screen.get(), "1234");
        // After a correct PIN, taking the lock screen through pause, stop and destroy leaves
        // "Lock" = "True". The same locked app coming forward again then starts nothing.
        screen.pause().stop().destroy();
        assertEquals("True", pref.getString("Lock", null));
        assertNull(foreground(service, "com.whatsapp"));
    }

    @Test
    public void anotherAppEndsTheUnlockAndUnlockedAppsStayOpen() {
        lock("com.whatsapp", true);
        lock("com.example.notes", false);
        AppService1 service = Robolectric.buildService(AppService1.class).create().get();
        foreground(service, "com.whatsapp");
        // Sets "Lock" directly to stand for a completed unlock, without running the lock screen.
        pref.edit().putString("Lock", "True").commit();
        assertNull(foreground(service, "com.whatsapp"));

        // Moving to an unlocked package or to an unknown one starts nothing, but it resets "Lock"
        // to "False". Returning to the locked package therefore shows the lock screen again.
        assertNull(foreground(service, "com.example.notes"));
        assertNull(foreground(service, "com.example.unknown"));
        assertEquals("False", pref.getString("Lock", null));
        assertEquals("com.whatsapp", foreground(service, "com.whatsapp").getStringExtra("Packagename"));
    }

    /** Brings a package forward, runs the service once and returns the activity it started, if any. */
    private Intent foreground(AppService1 service, String pkg) {
        // Each event is at least 1 ms later than the previous one and at most 1000 ms older than
        // now. For example, two calls within the same millisecond of a fresh test get now-1000 and
        // now-999.
        clock = Math.max(clock + 1, System.currentTimeMillis() - 1000);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, clock, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Calls onStartCommand directly with a null intent and start id 1, giving one service pass
        // per call.
        service.onStartCommand(null, 0, 1);
        // getNextStartedActivity consumes the queued intent, so each call sees only activities
        // started since the previous one. Null means none was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void lock(String pkg, boolean status) {
        // Reuses the stored map or starts an empty one. Status is the only field set on the new
        // entry, and it replaces any earlier entry for the package.
        HashMap<String, PackageInfiObj> map = stored() == null ? new HashMap<>() : stored();
        PackageInfiObj obj = new PackageInfiObj();
        obj.setStatus(status);
        map.put(pkg, obj);
        Utils.SaveData(app, map);
    }

    private HashMap<String, PackageInfiObj> stored() {
        return RecomandAppActivity.GetData(Utils.getFromUserDefaults(app, "string_hashmap"));
    }

    /**
     * Finds a row by package name, since the row order follows the package manager. A missing
     * package fails the test.
     */
    private static int position(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((PackageInfiObj) list.getAdapter().getItem(i)).getAppsPackagename())) {
                return i;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    private static int lockIcon(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // getCreatedFromResId gives the resource id the row's lock drawable was loaded from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_lock)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Registers a package whose activity pkg + ".Main" has a MAIN/LAUNCHER filter, so a
     * launcher-activity query such as the one in LockFragment returns it.
     */
    private void install(String pkg, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = pkg + ".apk";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(activity, filter);
    }
}
