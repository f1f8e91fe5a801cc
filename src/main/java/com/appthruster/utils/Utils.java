package com.appthruster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrarix.models.DailyAppInfo;
import com.valrarix.models.PackageInfiObj;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's stored values, kept in the default shared preferences.
 */
public class Utils {

    /**
     * Releases a sound's player once it has played, for the players created on each tap.
     */
    public static final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getFromUserDefaults1(Context context, String key) {
        return getIntegerFromUserDefaults(context, key);
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public static int getIntegerFromUserDefaults(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Stores the lock state of every app, keyed by package, as JSON under "string_hashmap".
     */
    public static void SaveData(Context context, HashMap<String, PackageInfiObj> map) {
        saveToUserDefaults(context, "string_hashmap", new Gson().toJson(map));
    }

    public static void SaveDailyApp(Context context, ArrayList<DailyAppInfo.App_data> appData) {
        saveToUserDefaults(context, "staring_daily_applist", new Gson().toJson(appData));
    }

    public static ArrayList<DailyAppInfo.App_data> GetDailayApp(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<DailyAppInfo.App_data>>() {
        }.getType());
    }

    /**
     * Makes a ListView inside a ScrollView as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
