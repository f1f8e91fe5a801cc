/*
 * Tests MainActivity's left navigation drawer, its right drawer of share, rate and download
 * actions, and the daily-app banner fed by the app server. start() either seeds the cached list
 * under staring_daily_applist or leaves it empty before building the activity. With no cache, the
 * activity requests the list behind a "Please Wait" dialog and caches the reply. With a cache, it
 * picks an app from it without any request. Drawer slides are animated, so frames() advances the
 * clock and draws the window before drawer state is checked.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.appthruster.utils.Utils;
import com.sun.net.httpserver.HttpServer;
import com.valrarix.BackgroundThemeFragment;
import com.valrarix.SecurityQuestionActivity;
import com.valrarix.fragments.FakeCoverFragment;
import com.valrarix.fragments.IntruderSelfieListFaragment;
import com.valrarix.fragments.PluginFragment;
import com.valrarix.fragments.ReplaceAppIconFragment;
import com.valrarix.models.DailyAppInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's drawer, its right drawer and the daily app from the app server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A cache holding one app, so starts that use it show Call Blocker.
     */
    private static final String CACHED = "[{\"app_name\":\"Call Blocker\",\"app_package_name\":\"com.example.callblocker\","
            + "\"app_icon\":\"//appserver.example/icons/callblocker.png\"}]";
    /**
     * Play Store details link prefix; each expected URL appends a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void firstStartShowsFirstAppOfGroup4AndCachesTheList() throws Exception {
        // Serves the daily-app list on port 80 and is stopped in finally, so a failing assertion
        // cannot leave the port bound for later tests.
        HttpServer server = AppServer.start(80);
        try {
            MainActivity activity = start(null);
            ImageView banner = activity.findViewById(R.id.iv_banner);
            // The icon arrives after the request, so the test polls until the banner has a
            // drawable.
            TestHelper.waitFor(() -> banner.getDrawable() != null);
            assertEquals("Photo Vault", dailyName(activity));
            assertNotNull("icon not delivered", banner.getDrawable());
            // The whole reply is cached in the server's order, with the shown app first.
            List<String> cached = Utils.GetDailayApp(Utils.getFromUserDefaults(activity, "staring_daily_applist"))
                    .stream().map(DailyAppInfo.App_data::getApp_name).collect(Collectors.toList());
            assertEquals(Arrays.asList("Photo Vault", "Call Blocker", "File Shredder"), cached);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void laterStartPicksCachedAppWithoutRequest() {
        String two = CACHED.replace("]", ",{\"app_name\":\"File Shredder\",\"app_package_name\":\"com.example.fileshredder\","
                + "\"app_icon\":\"//appserver.example/icons/fileshredder.png\"}]");
        MainActivity activity = start(two);
        // Either cached app may be shown; the assertion message reports the one that was.
        assertTrue(dailyName(activity), Arrays.asList("Call Blocker", "File Shredder").contains(dailyName(activity)));
        // A request would show the wait dialog, so having no dialog at all means no request was
        // made.
        assertNull("no Please Wait dialog: no request", ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownOrNoAppsLeavesBannerEmptyAndAppRunning() throws Exception {
        for (boolean up : new boolean[] {false, true}) {
            // The first pass has no server at all; the second answers every /apps/ request with an
            // empty app_data array.
            HttpServer server = up ? HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0) : null;
            try {
                if (up) {
                    server.createContext("/apps/", exchange -> { // answers with no apps
                        byte[] body = "{\"app_data\":[]}".getBytes(StandardCharsets.UTF_8);
                        exchange.sendResponseHeaders(200, body.length);
                        exchange.getResponseBody().write(body);
                        exchange.close();
                    });
                    server.start();
                }
                for (int launch = 1; launch <= 2; launch++) { // the later start too
                    MainActivity activity = start(null);
                    Dialog wait = ShadowDialog.getLatestDialog(); // "Please Wait...", up until the request ends
                    // The request ends off the main thread, so the loop keeps running the main
                    // looper until the dialog closes, giving up after 30 seconds.
                    long deadline = System.currentTimeMillis() + 30000;
                    while (wait.isShowing() && System.currentTimeMillis() < deadline) {
                        TestHelper.idle();
                        Thread.sleep(20);
                    }
                    String where = (up ? "no apps" : "server down") + ", start " + launch;
                    // Neither failure may leave the dialog up or close the activity, and the
                    // banner's name and image stay empty.
                    assertFalse(where, wait.isShowing() || activity.isFinishing() || activity.isDestroyed());
                    assertEquals(where, "", dailyName(activity));
                    assertNull(where, ((ImageView) activity.findViewById(R.id.iv_banner)).getDrawable());
                }
            } finally {
                if (server != null) {
                    server.stop(0);
                }
            }
        }
    }

    @Test
    public void eachDrawerRowShowsItsScreenAndTitle() {
        MainActivity activity = start(CACHED);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ListView rows = activity.findViewById(R.id.left_drawer);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Opened without animation first, so row 1 can check that a tap closes it.
        drawer.openDrawer(activity.findViewById(R.id.scrimInsetsFrameLayout), false);
        shadowOf(activity).clearNextStartedActivities();
        // Expected fragment and title per row, indexed by row minus 1; row 3 starts an activity
        // instead of a fragment.
        List<Class<?>> screens = Arrays.asList(LockFragment.class, ChangePassFragment.class, null, ChaneThemeFragment.class,
                BackgroundThemeFragment.class, PluginFragment.class, FakeCoverFragment.class, ReplaceAppIconFragment.class,
                IntruderSelfieListFaragment.class, SettingFragment.class);
        List<String> titles = Arrays.asList("App Lock", "Change Password", "Change Security Question", "Change Theme",
                "Change Background", "Plugin", "Fake Cover", "Replace App Icon", "Intruder Selfie", "Settings");
        for (int row = 1; row <= 10; row++) {
            rows.performItemClick(null, row, row);
            TestHelper.idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            String where = "row " + row;
            // Row 3 only starts SecurityQuestionActivity, so row 2's fragment stays in
            // content_frame and the title is not checked.
            if (row == 3) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(where, SecurityQuestionActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("SettingActivity", next.getStringExtra("From"));
                assertTrue(where, shown instanceof ChangePassFragment);
            } else {
                assertEquals(where, screens.get(row - 1), shown.getClass());
                assertEquals(where, titles.get(row - 1), toolbar.getTitle().toString());
            }
            // The settings action is hidden only on row 7, Fake Cover.
            assertEquals(where, row != 7, toolbar.getMenu().findItem(R.id.action_settings).isVisible());
            if (row == 1) {
                // The close is animated, so frames must run before the drawer reports it shut.
                frames(activity);
                assertFalse("a row tap closes the drawer", drawer.isDrawerOpen(GravityCompat.START));
            }
        }
    }

    @Test
    public void backClosesOpenDrawerElseFinishesWithResultOk() {
        MainActivity activity = start(CACHED);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(activity.findViewById(R.id.scrimInsetsFrameLayout), false);
        // The first back only closes the open drawer; the second finishes with RESULT_OK.
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void settingsActionOpensRightDrawerInsteadOfLeft() {
        MainActivity activity = start(CACHED);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(activity.findViewById(R.id.scrimInsetsFrameLayout), false);
        // Returns true when the action is handled; it opens the right drawer and shuts the left.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0));
        frames(activity);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.scrimInsetsFrameLayoutright)));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void rightDrawerButtonsSendTheirIntents() {
        MainActivity activity = start(CACHED);
        // Clears intents queued during startup, so each click() reads only the intent its own tap
        // started.
        shadowOf(activity).clearNextStartedActivities();
        String own = STORE + activity.getPackageName();
        assertEquals("Call Blocker", dailyName(activity));
        // Download and the banner both open the store page of the daily app taken from CACHED.
        assertView(click(activity, R.id.tv_download), STORE + "com.example.callblocker");
        assertView(click(activity, R.id.iv_banner), STORE + "com.example.callblocker");
        // Email and share send this app's own store link, to Gmail and to WhatsApp.
        assertSend(click(activity, R.id.iv_email), "com.google.android.gm", own);
        assertSend(click(activity, R.id.iv_share), "com.whatsapp", own);
        assertView(click(activity, R.id.iv_rate), own);
    }

    private static MainActivity start(String cachedDailyApps) {
        // Saved before the build because the activity reads the cache while starting; null leaves
        // no cache, which makes it request the list.
        if (cachedDailyApps != null) {
            Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "staring_daily_applist", cachedDailyApps);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted to the main looper during setup.
        TestHelper.idle();
        return activity;
    }

    /** Draws frames while the clock runs, so the drawer's slide (computeScroll) settles as on a device. */
    private static void frames(Activity activity) {
        // Five rounds of 200 ms give the drawer one second of clock time, drawn each round onto a
        // 480 by 800 canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String dailyName(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_daily_appname)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertSend(Intent intent, String pkg, String text) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
