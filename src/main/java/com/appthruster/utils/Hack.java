package com.appthruster.utils;

import java.io.Serializable;

/**
 * One intruder selfie: the picture's file path, the locked app's package and when it was taken.
 */
public class Hack implements Serializable {

    private String path;
    private String app;
    private String timestamp;

    public Hack(String path, String app, String timestamp) {
        this.path = path;
        this.app = app;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getApp() {
        return app;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
