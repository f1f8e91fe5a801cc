package com.welsatra.applockchat;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * The app's base listener for its interstitials.
 */
public class ToastAdListener extends AdListener {

    public ToastAdListener(Context context) {
    }
}
