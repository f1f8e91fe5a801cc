/*
 * An immutable plugin entry: name, drawable icon resource id, package name and description, all
 * set once in the constructor.
 */
package com.valrarix.models;

public class PluginAppObj {

    private String name;
    private int icon;
    private String appsPackagename;
    private String description;

    public PluginAppObj(String name, int icon, String packagename, String description) {
        this.name = name;
        this.icon = icon;
        this.appsPackagename = packagename;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getAppsPackagename() {
        return appsPackagename;
    }

    public String getDescription() {
        return description;
    }
}
