/*
 * Robolectric tests for three drawer screens. In Fake Cover, the option picked is stored as
 * "fake_cover_no" (0 none, 1 crash message, 2 fingerprint), and the lock screen opens that cover
 * dialog first. In Replace Icon, each of six tiles enables one launcher alias of FirstActivity,
 * disables the others, and stores its index as "fake_icon_no". In Plugin, each list row opens its
 * store details page. swipe sends a down/up touch pair and idles; wentHome drains started
 * activities, looking for a home intent.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appthruster.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** Fake Cover (drawer 7), Replace App Icon (drawer 8) and Plugin (drawer 6). */
@RunWith(RobolectricTestRunner.class)
public class CoverIconPluginTest {

    /**
     * Suffixes of the six FirstActivity aliases in tile order, so tile i matches ALIASES[i].
     */
    private static final String[] ALIASES = {"default", "app1", "app2", "app3", "app4", "app5"};

    /**
     * Runs after each test, failed ones included, so real animations turned on in one test do not
     * carry into the next.
     */
    @After
    public void fakeViewAnimationsBack() {
        ShadowView.setUseRealViewAnimations(false); // static, not reset by Robolectric between tests
    }

    @Test
    public void fakeCrashCoverSetBySwipeShowsOnTheLockScreen() {
        Fragment fragment = TestHelper.drawerFragment(7);
        Activity main = fragment.getActivity();
        fragment.getView().findViewById(R.id.liner_fake).performClick();
        // From x 200 to x 200 is a tap with no movement: it closes the dialog and leaves
        // fake_cover_no at 0. From 200 to 100 is a leftward swipe: it selects the crash cover,
        // storing 1 and showing its tick.
        swipe(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close), 200, 200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Utils.getIntegerFromUserDefaults(main, "fake_cover_no"));

        fragment.getView().findViewById(R.id.liner_fake).performClick();
        swipe(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close), 200, 100);
        assertEquals(1, Utils.getIntegerFromUserDefaults(main, "fake_cover_no"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.iv_right_fake).getVisibility());

        // The lock screen shows the cover at once. After a pause and resume, the latest dialog
        // must still be the same object, proving no second cover was opened.
        ActivityController<NewActivity1> screen = Robolectric.buildActivity(NewActivity1.class).setup();
        NewActivity1 lock = screen.get();
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        screen.pause().resume();
        assertSame("a resume stacks no second cover", cover, ShadowDialog.getLatestDialog());
        assertEquals("Unfortunately, " + lock.getString(R.string.app_name) + " has stopped.",
                ((TextView) cover.findViewById(R.id.tv_info_text)).getText().toString());
        // On the lock screen, a leftward swipe dismisses the crash cover and leaves the keypad
        // showing. A plain tap on the cover of a fresh lock screen must start a home intent
        // instead.
        swipe(cover.findViewById(R.id.btn_close), 200, 100);
        assertFalse(cover.isShowing());
        assertFalse("the swipe uncovers the keypad", wentHome(lock));
        assertTrue(lock.findViewById(R.id.rel_num1).isShown());

        NewActivity1 tapped = Robolectric.buildActivity(NewActivity1.class).setup().get();
        swipe(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close), 200, 200);
        assertTrue("a tap on the crash cover sends the user home", wentHome(tapped));
    }

    @Test
    public void fingerprintCoverNeedsASecondTapAndNoneClearsIt() {
        // The cover's two view animations restart each other without end: run them the real way
        // (only while the dialog is attached), and never idle while a fingerprint dialog shows.
        ShadowView.setUseRealViewAnimations(true);
        Fragment fragment = TestHelper.drawerFragment(7);
        Activity main = fragment.getActivity();
        fragment.getView().findViewById(R.id.liner_finger_print).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sensor = dialog.findViewById(R.id.imageView2);
        // The first tap on the sensor image stores nothing. The second stores 2 and closes the
        // dialog.
        sensor.performClick();
        assertEquals(0, Utils.getIntegerFromUserDefaults(main, "fake_cover_no"));
        sensor.performClick();
        assertEquals(2, Utils.getIntegerFromUserDefaults(main, "fake_cover_no"));
        assertFalse(dialog.isShowing());

        Robolectric.buildActivity(NewActivity1.class).create().start().resume();
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        // On the lock screen too, the fingerprint cover stays up after one tap and closes only
        // after the second.
        cover.findViewById(R.id.imageView2).performClick();
        assertTrue(cover.isShowing());
        cover.findViewById(R.id.imageView2).performClick();
        assertFalse(cover.isShowing());

        // "None" stores 0. A new lock screen then opens no dialog, so the latest dialog is still
        // the earlier cover.
        fragment.getView().findViewById(R.id.liner_no_fake).performClick();
        assertEquals(0, Utils.getIntegerFromUserDefaults(main, "fake_cover_no"));
        Robolectric.buildActivity(NewActivity1.class).setup();
        assertSame(cover, ShadowDialog.getLatestDialog());
    }

    @Test
    public void iconTileLeavesOnlyItsAliasEnabled() {
        Fragment fragment = TestHelper.drawerFragment(8);
        PackageManager pm = fragment.getActivity().getPackageManager();
        String pkg = fragment.getActivity().getPackageName();
        int[] tiles = {R.id.liner_icon1, R.id.liner_icon2, R.id.liner_icon3, R.id.liner_icon4, R.id.liner_icon5, R.id.liner_icon6};
        int[] ticks = {R.id.iv_right1, R.id.iv_right2, R.id.iv_right3, R.id.iv_right4, R.id.iv_right5, R.id.iv_right6};
        // Every alias is first re-enabled, so each check proves the tap itself disabled the other
        // five.
        for (int tile = 0; tile < 6; tile++) {
            for (String alias : ALIASES) {
                pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + ".FirstActivity_" + alias),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
            fragment.getView().findViewById(tiles[tile]).performClick();
            for (int i = 0; i < 6; i++) {
                assertEquals("tile " + tile + " alias " + ALIASES[i], i == tile ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".FirstActivity_" + ALIASES[i])));
                assertEquals(i == tile, fragment.getView().findViewById(ticks[i]).getVisibility() == View.VISIBLE);
            }
            assertEquals(tile, Utils.getIntegerFromUserDefaults(fragment.getActivity(), "fake_icon_no"));
            // With one alias left enabled, the package's launch intent resolves to that alias.
            assertEquals(pkg + ".FirstActivity_" + ALIASES[tile], pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
        }
    }

    @Test
    public void pluginTapOpensItsStorePage() {
        Fragment fragment = TestHelper.drawerFragment(6);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list_plugin_app);
        String[] packages = {"com.secretapplock.lockscreen", "com.secretapplock.deletemediarecovery", "com.secretapplock.hdgallery"};
        assertEquals(3, list.getAdapter().getCount());
        // Row i must open a VIEW intent for the store details page of the matching package, in
        // list order.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
            Intent view = shadowOf(fragment.getActivity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + packages[i], view.getDataString());
        }
    }

    private static boolean wentHome(Activity activity) {
        // Consumes every queued started activity, so later checks only see activities started
        // after this call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.hasCategory(Intent.CATEGORY_HOME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both events are at y = 10, with the up event 50 ms after the down and no move events between
     * them. The idle afterwards lets posted work, such as a dialog dismissal, run before the
     * assertions.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        TestHelper.idle();
    }
}
