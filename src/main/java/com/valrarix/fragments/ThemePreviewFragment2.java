/*
 * Previews theme 2 the same way as the theme 1 fragment. It reuses the fragment_theme_preview1
 * layout, sets the theme2 overlay and loads the wallpaper from BackgroundPreviueActivity.imgUrl
 * with Glide, then sets the theme2 image again on every resume.
 */
package com.valrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsatra.applockchat.ConnectionDetector;
import com.welsatra.applockchat.R;
import com.welsatra.applockchat.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrarix.BackgroundPreviueActivity;

public class ThemePreviewFragment2 extends Fragment {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    SquareImageView imagWallPaper;
    ImageView imagTheme;

    ListView mDailylist;


    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shares the theme 1 layout; only the drawable set in Init and onResume tells the two
        // previews apart.
        View v = inflater.inflate(R.layout.fragment_theme_preview1, container, false);
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        Init(v);
        return v;
    }

    private void Init(View v) {

        imagWallPaper = (SquareImageView) v.findViewById(R.id.iv_wallpaper);
        imagTheme = (ImageView) v.findViewById(R.id.iv_theme);
        imagTheme.setImageResource(R.drawable.theme2);
        // Same Glide chain as theme 1: a half-size thumbnail, a crossfade, and disk caching of
        // both the source and the resized image.
        Glide.with(mContext).load(BackgroundPreviueActivity.imgUrl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imagWallPaper);

    }


    /**
     * Puts the text in the arguments under "msg" so it survives when the fragment manager
     * recreates the fragment.
     */
    public static ThemePreviewFragment2 newInstance(String text) {

        ThemePreviewFragment2 f = new ThemePreviewFragment2();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the overlay on each resume. imagTheme is bound in Init during onCreateView,
        // which runs before onResume, so it is not null here.
        imagTheme.setImageResource(R.drawable.theme2);
    }
}
