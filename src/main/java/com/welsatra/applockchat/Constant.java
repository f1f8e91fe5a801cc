/*
 * Holds one process-wide mutable integer, app_permission, which starts at 0.
 */
package com.welsatra.applockchat;

public class Constant {

    public static int app_permission = 0;
}
