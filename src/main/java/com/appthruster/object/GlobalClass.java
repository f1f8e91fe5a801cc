package com.appthruster.object;

/**
 * Values shared across screens for the life of the process.
 */
public class GlobalClass {

    /**
     * Taps counted toward the interstitial on every tenth one.
     */
    public static int globalvar = 0;
    public static int PARAM_VALID_THEME = 0;
}
