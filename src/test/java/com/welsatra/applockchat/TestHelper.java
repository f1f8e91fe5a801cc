package com.welsatra.applockchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appthruster.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: typing on the PIN keypad, waiting on async work, reading a screen. */
final class TestHelper {

    static final int[] KEYS = {R.id.rel_num0, R.id.rel_num1, R.id.rel_num2, R.id.rel_num3, R.id.rel_num4,
            R.id.rel_num5, R.id.rel_num6, R.id.rel_num7, R.id.rel_num8, R.id.rel_num9};

    private TestHelper() {
    }

    static void typePin(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        idle();
    }

    /** Caches a daily app list, so MainActivity.onCreate does not fetch one. */
    static void cacheDailyApp() {
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "staring_daily_applist",
                "[{\"app_name\":\"X\",\"app_package_name\":\"x.y\",\"app_icon\":\"//h/x.png\"}]");
    }

    /** MainActivity as the app builds it, with a cached daily-app list so it makes no server call. */
    static ActivityController<MainActivity> startMain() {
        cacheDailyApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** The screen that drawer row {@code position} shows in MainActivity's content frame. */
    static Fragment drawerFragment(int position) {
        return drawer(position).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** MainActivity (no daily-app fetch) with drawer row {@code position} clicked. */
    static MainActivity drawer(int position) {
        MainActivity main = startMain().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, 0);
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
