/*
 * Holds no state: the constructor takes a Context and keeps nothing from it.
 */
package com.appthruster.utils;

import android.content.Context;

public class AlertMessages {

    public AlertMessages(Context context) {
    }
}
