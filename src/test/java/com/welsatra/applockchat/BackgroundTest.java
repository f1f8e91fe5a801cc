/*
 * Robolectric tests for the Change Background drawer entry. Picking a gallery image returns
 * through a GET_CONTENT result to the preview screen. Its apply button saves the picture under
 * external storage and records the name as "bg_file_name". The lock screen then uses that picture
 * as its background, with an opacity overlay. An empty name or a missing file gives the default
 * background1 with no overlay, and an unreadable picture is not applied.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.appthruster.utils.Utils;
import com.valrarix.BackgroundPreviueActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change Background (drawer 5): default or gallery picture, previewed, applied, shown on the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void pickedPictureAppliedShowsOnTheLockScreen() throws Exception {
        Fragment fragment = TestHelper.drawerFragment(5);
        Activity main = fragment.getActivity();
        // Copies the theme1 drawable into the cache, so a real image file can be returned as the
        // picked content.
        File png = new File(main.getCacheDir(), "pick.png");
        try (InputStream in = main.getResources().openRawResource(R.drawable.theme1)) {
            Files.copy(in, png.toPath());
        }
        fragment.getView().findViewById(R.id.liner_gallery_bg).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Feeds the pick back as if the user chose the file. The fragment must then start the
        // preview, with the file URI stored in the static imgUrl.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundPreviueActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(png).toString(), BackgroundPreviueActivity.imgUrl);
        BackgroundPreviueActivity previewScreen = Robolectric.buildActivity(BackgroundPreviueActivity.class, preview).setup().get();
        assertEquals(2, ((ViewPager) previewScreen.findViewById(R.id.pager_preview)).getAdapter().getCount());
        ImageView wallpaper = (ImageView) previewScreen.findViewById(R.id.iv_wallpaper);
        // The drawable is polled for rather than read at once, which allows for an image that
        // finishes loading after setup.
        TestHelper.waitFor(() -> wallpaper.getDrawable() != null);
        assertNotNull("the preview shows the picked picture", wallpaper.getDrawable());
        previewScreen.findViewById(R.id.btn_apply).performClick();
        // The preview must finish after applying. The stored name then locates the copied file in
        // a folder named after the app in external storage.
        assertTrue(previewScreen.isFinishing());
        String name = Utils.getFromUserDefaults(main, "bg_file_name");
        File applied = new File(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)), name);
        assertTrue(applied.getPath(), applied.isFile());

        // A fresh lock screen built after applying reads the stored name. Its background must be a
        // decoded bitmap of the checked width, with the opacity view shown.
        NewActivity1 lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        Drawable bg = lock.findViewById(R.id.lout_main_passcode).getBackground();
        assertTrue(bg instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) bg).getBitmap().getWidth());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.opacity_view).getVisibility());
    }

    @Test
    public void defaultChoiceAndMissingFileFallBackToBackground1() {
        Fragment fragment = TestHelper.drawerFragment(5);
        // A name with no file behind it must still give the default background.
        Utils.saveToUserDefaults(fragment.getActivity(), "bg_file_name", "gone.jpg");
        assertDefaultBackground();
        fragment.getView().findViewById(R.id.liner_default_bg).performClick();
        // Choosing the default stores an empty name, which gives the same default result.
        assertEquals("", Utils.getFromUserDefaults(fragment.getActivity(), "bg_file_name"));
        assertDefaultBackground();
    }

    @Test
    public void unreadablePictureIsNotApplied() {
        // The static URL is set before the preview is built, with no intent extras. The unreadable
        // file must keep the screen open and store no name.
        BackgroundPreviueActivity.imgUrl = "file:///no/such/picture.png";
        BackgroundPreviueActivity preview = Robolectric.buildActivity(BackgroundPreviueActivity.class).setup().get();
        preview.findViewById(R.id.btn_apply).performClick();
        assertFalse(preview.isFinishing());
        assertEquals("", Utils.getFromUserDefaults(preview, "bg_file_name"));
    }

    /**
     * The default lock screen uses resource background1 with the opacity view gone.
     */
    private static void assertDefaultBackground() {
        NewActivity1 lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        assertEquals(R.drawable.background1, shadowOf(lock.findViewById(R.id.lout_main_passcode).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, lock.findViewById(R.id.opacity_view).getVisibility());
    }
}
