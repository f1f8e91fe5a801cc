/*
 * Shows two preview pages over the picked picture and, on Apply, copies the picture into app
 * storage. The static imgUrl must be set before this activity starts, because nothing else fills
 * it. Apply streams the content URI through the ContentResolver into a new file. Only after the
 * whole copy succeeds does it save the file name and close the screen, so a failed copy leaves the
 * previous background setting unchanged.
 */
package com.valrarix;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.appthruster.utils.Utils;
import com.valrarix.fragments.ThemePreviewFragment1;
import com.valrarix.fragments.ThemePreviewFragment2;
import com.welsatra.applockchat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Previews the picked picture (imgUrl) under both theme overlays. Apply copies it to
 * &lt;external storage&gt;/&lt;app_name&gt;/ and stores its file name as "bg_file_name".
 */
public class BackgroundPreviueActivity extends AppCompatActivity {

    /**
     * Static rather than an intent extra: the picker fragment writes it just before starting this
     * activity, and it holds a content URI as a string.
     */
    public static String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_preview);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_preview);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount is 2, so position is 0 or 1: page 0 is Theme 1 and page 1 is Theme 2.
                return position == 0 ? ThemePreviewFragment1.newInstance("Theme 1") : ThemePreviewFragment2.newInstance("Theme 2");
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyBackground();
            }
        });
    }

    private void applyBackground() {
        // The folder sits at the external storage root and is named after the app_name string. The
        // mkdirs result is ignored, so a folder that can't be made shows up later as a failure to
        // open the output stream.
        File dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        dir.mkdirs();
        // The name uses the current time in milliseconds, so each apply makes a new file and never
        // overwrites an earlier one.
        String fileName = "bg_" + System.currentTimeMillis() + ".jpg";
        // try-with-resources closes both streams, whether the copy succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(imgUrl));
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buff = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Background isn't set", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stores only the file name, not the full path, so a reader must rebuild the folder path
        // to find the file.
        Utils.saveToUserDefaults(this, "bg_file_name", fileName);
        Toast.makeText(this, "Background set", Toast.LENGTH_SHORT).show();
        finish();
    }
}
