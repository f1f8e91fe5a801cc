/*
 * A Gson target for the daily app list. Gson fills the private fields by reflection, matching
 * field names to JSON keys, so renaming a field stops that key from being read.
 */
package com.valrarix.models;

import java.util.ArrayList;

/**
 * The app server's daily app list: {"app_data":[{"app_name","app_package_name","app_icon"}]}.
 */
public class DailyAppInfo {

    /**
     * null when the JSON has no app_data key.
     */
    private ArrayList<App_data> app_data;

    public ArrayList<App_data> getApp_data() {
        return app_data;
    }

    public static class App_data {

        private String app_name;
        private String app_package_name;
        private String app_icon;

        public String getApp_name() {
            return app_name;
        }

        public String getApp_package_name() {
            return app_package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }
    }
}
