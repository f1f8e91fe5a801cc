/*
 * An empty class that declares no fields and no methods.
 */
package com.appthruster.object;

public class PackageInfoClass {
}
