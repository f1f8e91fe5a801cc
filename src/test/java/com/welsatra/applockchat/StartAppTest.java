/*
 * Resolves the package's launch intent, starts its activity under Robolectric, then keeps starting
 * whatever each finishing screen asked for until a screen stays open or starts nothing. It then
 * prints that screen's visible texts and checks that it is FirstActivity asking for a PIN. The
 * HTTP server from AppServer runs on port 80 for the whole run and is stopped even if an assertion
 * fails.
 */
package com.welsatra.applockchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import appserver.AppServer;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): launches the enabled launcher alias as the launcher would, with the
 * daily-app server stand-in up, follows the screens it hands on to and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherAliasOpensThePinScreen() throws Exception {
        // Started before any activity, so a request the app makes on start finds it listening;
        // port 80 must be free and bindable.
        HttpServer server = AppServer.start(80);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The launch intent names an activity alias, not a class, which is why start resolves
            // it through the package manager.
            assertEquals(context.getPackageName() + ".FirstActivity_default", launch.getComponent().getClassName());
            Activity activity = start(launch);
            // peekNextStartedActivity only looks, while getNextStartedActivity consumes the
            // intent, so each hand-off is followed once.
            while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
                activity = start(shadowOf(activity).getNextStartedActivity());
            }
            List<String> texts = TestHelper.texts(activity.getWindow().getDecorView());
            System.out.println("Screen: " + activity.getClass().getName());
            for (String text : texts) {
                System.out.println("  " + text);
            }
            assertTrue(activity instanceof FirstActivity);
            assertTrue(texts.contains("Set a 4-digit PIN"));
        } finally {
            server.stop(0);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // For an alias, targetActivity holds the real class, and Class.forName on the alias name
        // alone would find no class.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        // setup runs the create-to-resume lifecycle, so any finish and hand-off done in onCreate
        // is visible to the loop.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }
}
