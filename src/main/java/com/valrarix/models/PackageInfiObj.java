/*
 * A Gson-serialized record of one app. It holds the name, package, icon key, size text, the lock
 * flag and two int fields. Gson writes every field into the saved JSON, and the saved map is read
 * back the same way, so renaming a field loses its saved value.
 */
package com.valrarix.models;

/**
 * One launcher app and whether it is locked; stored with Gson in the "string_hashmap" map.
 */
public class PackageInfiObj {

    private String appname;
    private String appsPackagename;
    /**
     * RecomadAppAdapter passes this to PackageManager.getApplicationIcon as a package name.
     */
    private String appsIcon;
    /**
     * Kept as display text, shown as is in the size column.
     */
    private String appsSize;
    /**
     * Public, so AppService1 and the adapter read it directly. true means locked.
     */
    public boolean status;
    private int appType;
    private int appViewType;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public void setAppsPackagename(String appsPackagename) {
        this.appsPackagename = appsPackagename;
    }

    public String getAppsIcon() {
        return appsIcon;
    }

    public void setAppsIcon(String appsIcon) {
        this.appsIcon = appsIcon;
    }

    public String getAppsSize() {
        return appsSize;
    }

    public void setAppsSize(String appsSize) {
        this.appsSize = appsSize;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppViewType(int appViewType) {
        this.appViewType = appViewType;
    }
}
