// Stand-in for the Appnext SDK: the bubble is never shown and nothing is fetched.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

    public Appnext(Context context) {
    }

    public void setAppID(String appId) {
    }

    public void showBubble() {
    }
}
