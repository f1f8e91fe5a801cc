package com.appthruster.utils;

import android.content.Context;

public class AlertMessages {

    Context mContext;

    public AlertMessages(Context context) {
        mContext = context;
    }
}
