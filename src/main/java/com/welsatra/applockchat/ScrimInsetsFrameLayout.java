/*
 * A FrameLayout subclass that adds no behavior of its own. Its two constructors allow creation
 * from code and inflation from XML with attributes.
 */
package com.welsatra.applockchat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of each drawer in lay_main1.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
