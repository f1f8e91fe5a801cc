/*
 * Previews theme 1 by setting its fixed overlay image above a wallpaper that Glide loads from the
 * URL in BackgroundPreviueActivity.imgUrl. onCreateView inflates the view, records through
 * ConnectionDetector whether a connection is present, then lets Init bind and fill the two images.
 */
package com.valrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welsatra.applockchat.ConnectionDetector;
import com.welsatra.applockchat.R;
import com.welsatra.applockchat.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrarix.BackgroundPreviueActivity;

public class ThemePreviewFragment1 extends Fragment {


    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    SquareImageView imagWallPaper;
    ImageView imagTheme;


    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme_preview1, container, false);
        mContext=getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        Init(v);
        return v;
    }

    private void Init(View v) {

        imagWallPaper = (SquareImageView) v.findViewById(R.id.iv_wallpaper);
        imagTheme = (ImageView) v.findViewById(R.id.iv_theme);
        imagTheme.setImageResource(R.drawable.theme1);
        // Glide first shows a thumbnail at half the target size, then crossfades to the full
        // image. DiskCacheStrategy.ALL caches both the source and the resized result on disk, so a
        // repeat preview of the same URL can come from cache.
        Glide.with(mContext).load(BackgroundPreviueActivity.imgUrl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imagWallPaper);

    }


    /**
     * Stores the text under "msg" in the arguments bundle, which the fragment manager restores
     * when the fragment is recreated.
     */
    public static ThemePreviewFragment1 newInstance(String text) {

        ThemePreviewFragment1 f = new ThemePreviewFragment1();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
