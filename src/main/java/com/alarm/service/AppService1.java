package com.alarm.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.appthruster.utils.Utils;
import com.valrarix.RecomandAppActivity;
import com.valrarix.models.PackageInfiObj;
import com.welsatra.applockchat.NewActivity1;

import java.util.HashMap;

/**
 * Puts the lock screen in front of a locked app. Each start looks at the app in the foreground; a
 * package locked in "string_hashmap" gets NewActivity1, unless its PIN was given ("Lock" = "True"
 * in the "pref" file) since it came forward. Another app coming forward sets "Lock" back to
 * "False"; this app's own screens, the lock screen among them, change nothing.
 */
public class AppService1 extends Service {

    String lastPackage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String foreground = getForegroundPackage();
        if (foreground != null && !foreground.equals(getPackageName())) {
            SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
            if (!foreground.equals(lastPackage)) {
                pref.edit().putString("Lock", "False").commit();
                lastPackage = foreground;
            }
            HashMap<String, PackageInfiObj> map = RecomandAppActivity.GetData(Utils.getFromUserDefaults(this, "string_hashmap"));
            PackageInfiObj app = map == null ? null : map.get(foreground);
            if (app != null && app.status && !pref.getString("Lock", "False").equals("True")) {
                Intent lock = new Intent(this, NewActivity1.class);
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lock.putExtra("Packagename", foreground);
                startActivity(lock);
            }
        }
        return START_STICKY;
    }

    /**
     * The package of the last app moved to the foreground in the past minute, or null.
     */
    private String getForegroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }
}
