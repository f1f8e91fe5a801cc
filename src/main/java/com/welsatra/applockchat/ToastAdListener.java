package com.welsatra.applockchat;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The app's base listener for its interstitials.
 */
public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }
}
