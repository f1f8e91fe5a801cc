// Stand-in for the AdMob SDK's AdListener: only the callbacks the app overrides. No ad service is
// reached from here, so neither callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
