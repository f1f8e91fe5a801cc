/*
 * Offers two ways to choose the background. The default row clears the stored background file name
 * at once. The gallery row opens a system image picker, and when it returns a picture, that URI
 * goes to BackgroundPreviueActivity through its static imgUrl before the preview starts. The
 * picture is stored only when Apply is tapped there.
 */
package com.valrarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.appthruster.utils.Utils;
import com.welsatra.applockchat.R;

/**
 * Change Background: the default background (background1), or a picture from the gallery that
 * BackgroundPreviueActivity previews and applies.
 */
public class BackgroundThemeFragment extends Fragment {

    /**
     * Request code that lets onActivityResult tell this pick apart from other results.
     */
    private static final int PICK_IMAGE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_background_theme, container, false);
        v.findViewById(R.id.liner_default_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blanks the stored file name, so no picked picture stays recorded as the
                // background.
                Utils.saveToUserDefaults(getActivity(), "bg_file_name", "");
                Toast.makeText(getActivity(), "Default background set", Toast.LENGTH_SHORT).show();
            }
        });
        v.findViewById(R.id.liner_gallery_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // Called on the fragment, not the activity, so the result is delivered to this
                // fragment's onActivityResult with PICK_IMAGE intact.
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no URI, does nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Must be assigned before startActivity, because the preview reads the static field in
            // its onCreate.
            BackgroundPreviueActivity.imgUrl = data.getData().toString();
            startActivity(new Intent(getActivity(), BackgroundPreviueActivity.class));
        }
    }
}
