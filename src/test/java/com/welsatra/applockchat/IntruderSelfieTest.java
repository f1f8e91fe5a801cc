/*
 * Checks the intruder selfie feature. A wrong PIN on the lock screen photographs the user with the
 * front camera and records a Hack row in MediaDB. Drawer row 9 lists those rows, and the
 * full-screen pager deletes them. Tests seed rows with record(), which pairs an empty picture file
 * with a Hack whose date field holds a label used to find its page later. hacks() reads the table
 * back to check what the screens changed.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.appthruster.utils.Utils;
import com.valrarix.IntruderSelefieFullScreenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The selfie taken on a wrong PIN, its list (drawer 9) and the full-screen delete. */
@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Lets the key-click MediaPlayer be created while the wrong PIN is typed.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void wrongPinTakesAFrontCameraSelfieOfTheLockedApp() {
        // Camera 0 faces back and camera 1 front, so the opened id shows which facing the lock
        // screen chose.
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Utils.saveToUserDefaults(app, "pin", "1234");
        Intent lock = new Intent(app, NewActivity1.class).putExtra("Packagename", "com.whatsapp");
        NewActivity1 screen = Robolectric.buildActivity(NewActivity1.class, lock).setup().get();

        TestHelper.typePin(screen, "5678");
        // One wrong four-digit entry opens the front camera and saves a single Hack tagged with
        // the locked package.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        List<Hack> hacks = hacks();
        assertEquals(1, hacks.size());
        assertEquals("com.whatsapp", hacks.get(0).getApp());
        File picture = new File(hacks.get(0).getPath());
        assertTrue(picture.exists());
        // The picture goes into a folder named after the app_name string at the top of external
        // storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)), picture.getParentFile());
    }

    @Test
    public void listShowsTheSelfiesNewestFirstAndOpensOneFullScreen() throws Exception {
        ActivityController<MainActivity> main = TestHelper.startMain();
        Activity activity = main.get();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 9, 9);
        TestHelper.idle();
        GridView grid = (GridView) activity.findViewById(R.id.grid_selfie);
        View none = activity.findViewById(R.id.tv_no_selfie);
        assertEquals(View.VISIBLE, none.getVisibility());

        File older = record("older");
        record("newer");
        // Rows added while the list is showing appear only after a pause and resume.
        main.pause().resume();
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(activity).clearNextStartedActivities();
        // Newest first puts "older" at position 1; the click passes that position and the whole
        // list, so HackData index 1 is the older picture.
        grid.performItemClick(null, 1, 1);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntruderSelefieFullScreenImage.class.getName(), full.getComponent().getClassName());
        assertEquals(1, full.getIntExtra("Position", -1));
        assertEquals(older.getPath(), ((Hack) ((List<?>) full.getSerializableExtra("HackData")).get(1)).getPath());
    }

    @Test
    public void deleteRemovesFileAndRowAndTheLastOneReturnsOk() throws Exception {
        File older = record("older");
        File newer = record("newer");
        Intent intent = new Intent(app, IntruderSelefieFullScreenImage.class).putExtra("HackData", hacks()).putExtra("Position", 1);
        Activity full = Robolectric.buildActivity(IntruderSelefieFullScreenImage.class, intent).setup().get();
        ViewPager pager = (ViewPager) full.findViewById(R.id.pager);

        // Deleting one of two removes its file and its row and leaves one page, with the screen
        // still open.
        delete(pager, "older");
        assertFalse(older.exists());
        assertEquals(1, hacks().size());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(full.isFinishing());

        // Deleting the last one finishes the screen with RESULT_OK.
        delete(pager, "newer");
        assertFalse(newer.exists());
        assertTrue(hacks().isEmpty());
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
    }

    /** Taps delete on the page dated {@code date} and answers "Yes". */
    private static void delete(ViewPager pager, String date) {
        // Runs pending work so the pager has laid out its pages; pages are then found by their
        // date text rather than by child index.
        TestHelper.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (date.equals(((TextView) page.findViewById(R.id.tv_date)).getText().toString())) {
                page.findViewById(R.id.unlockImagebutton).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                TestHelper.idle();
                return;
            }
        }
        // Reached only when no laid-out page shows that date.
        throw new AssertionError("no page dated " + date);
    }

    private static void camera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A picture file recorded as a Hack dated {@code date}. */
    private File record(String date) throws Exception {
        // createNewFile returning true confirms the empty file did not already exist.
        File picture = new File(app.getExternalFilesDir(null), date + ".jpg");
        assertTrue(picture.createNewFile());
        // The database is opened for this one insert and closed afterwards.
        MediaDB db = new MediaDB(app).open();
        db.addHack(new Hack(picture.getPath(), "com.whatsapp", date));
        db.close();
        return picture;
    }

    private ArrayList<Hack> hacks() {
        MediaDB db = new MediaDB(app).open();
        ArrayList<Hack> hacks = db.getHacks();
        db.close();
        return hacks;
    }
}
