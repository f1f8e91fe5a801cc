/*
 * Declares an empty class with no members or behavior.
 */
package com.welsatra.applockchat;

public class MyAdapter {
}
