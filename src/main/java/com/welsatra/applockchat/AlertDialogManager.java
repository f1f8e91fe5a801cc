/*
 * An empty class that declares no fields and no methods.
 */
package com.welsatra.applockchat;

public class AlertDialogManager {
}
