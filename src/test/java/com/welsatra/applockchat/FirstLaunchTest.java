/*
 * Drives the app's PIN flows end to end under Robolectric. It covers the first launch that creates
 * a PIN, a security question and a protected-app list, and later launches that pass through the
 * lock screen. It also covers the forgot-password dialog that resets the PIN and changing the
 * question from the drawer. Each test seeds shared preferences through Utils, builds an activity,
 * then follows the intents it starts by draining Robolectric's started-activity queue with
 * started(). That way each next screen is built from the exact intent its predecessor sent.
 * Because the queue is consumed as it is read, started() calls must follow the order in which the
 * screens launch one another.
 */
package com.welsatra.applockchat;

import static com.welsatra.applockchat.TestHelper.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appthruster.utils.Constant1;
import com.appthruster.utils.Utils;
import com.valrarix.RecomandAppActivity;
import com.valrarix.SecurityQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** First launch, the app's own lock screen, forgot password, changing the question. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void keySound() {
        // Gives every MediaPlayer data source a 100 ms duration and no preparation delay, so the
        // click sound played on each PIN key can be created under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void firstLaunchMakesPinThenQuestionThenProtectsApps() throws Exception {
        // A fake launcher entry for WhatsApp, so the package manager's MAIN/LAUNCHER query returns
        // exactly one app for the protect list.
        ResolveInfo wa = new ResolveInfo();
        wa.activityInfo = new ActivityInfo();
        wa.activityInfo.applicationInfo = new ApplicationInfo();
        wa.activityInfo.applicationInfo.packageName = "com.whatsapp";
        wa.activityInfo.applicationInfo.publicSourceDir = "/none";
        wa.activityInfo.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), wa);

        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The first typePin sets the PIN and the second confirms it; only after the matching
        // second entry is "1234" stored and FirstActivity finished.
        typePin(first, "1234");
        typePin(first, "1234");
        assertEquals("1234", Utils.getFromUserDefaults(context, "pin"));
        assertTrue(first.isFinishing());

        Activity question = build(SecurityQuestionActivity.class);
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        question.findViewById(R.id.btn_save_question).performClick();
        // Only the answer was typed, so the stored question is the one the screen presets.
        assertEquals("What is your favourite colour?", Utils.getFromUserDefaults(context, "security_question"));
        assertEquals("Rex", Utils.getFromUserDefaults(context, "security_answer"));

        Activity apps = build(RecomandAppActivity.class);
        Button protect = (Button) apps.findViewById(R.id.btn_lock_apps);
        // The label is filled in after setup, so the test polls until it has text before reading
        // the count.
        TestHelper.waitFor(() -> protect.getText().length() > 0);
        assertEquals("Protect 1 Apps", protect.getText().toString());
        // The saved map already marks the single launcher app as locked before the button is
        // pressed, which is why the label counts 1.
        assertTrue(RecomandAppActivity.GetData(Utils.getFromUserDefaults(context, "string_hashmap")).get("com.whatsapp").status);
        protect.performClick();
        TestHelper.cacheDailyApp();
        assertFalse(build(MainActivity.class).isFinishing());
    }

    @Test
    public void laterLaunchLocksTheAppItself() {
        Utils.saveToUserDefaults(context, "pin", "1234");
        // With a PIN already stored, FirstActivity finishes at once and sends the lock screen this
        // app's own package, flagged with from_app.
        assertTrue(Robolectric.buildActivity(FirstActivity.class).setup().get().isFinishing());
        Intent intent = started(NewActivity1.class);
        assertEquals(context.getPackageName(), intent.getStringExtra("Packagename"));
        assertTrue(intent.getBooleanExtra("from_app", false));

        Activity lock = Robolectric.buildActivity(NewActivity1.class, intent).setup().get();
        typePin(lock, "999");
        // The fourth digit is clicked directly rather than through typePin, so the shake started
        // by the wrong 9999 can be inspected right away.
        lock.findViewById(R.id.rel_num9).performClick();
        assertNotNull(lock.findViewById(R.id.shakelayout).getAnimation()); // idle() would run it to its end
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void forgotPasswordMakesNewPinForTheLockScreen() {
        Utils.saveToUserDefaults(context, "pin", "1234");
        Utils.saveToUserDefaults(context, "security_question", "Pet?");
        Utils.saveToUserDefaults(context, "security_answer", "Rex");
        Activity lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        // "rEX" matches the stored "Rex" despite its case; a match clears the PIN, sets
        // Constant1.ForgotPass to 1 and starts FirstActivity.
        Dialog dialog = forgot(lock, "rEX");
        assertEquals("Pet?", ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("", Utils.getFromUserDefaults(context, "pin"));
        assertEquals(1, Constant1.ForgotPass);
        Intent intent = started(FirstActivity.class);
        // The default of true makes this pass only when from_main is present and false.
        assertFalse(intent.getBooleanExtra("from_main", true));

        Activity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        typePin(first, "5678");
        typePin(first, "5678");
        // Setting the new PIN resets the flag to 0, and in this reset path no security question
        // screen follows.
        assertEquals(0, Constant1.ForgotPass);
        assertTrue(first.isFinishing());
        assertNull(started(SecurityQuestionActivity.class));

        // The lock screen built while the PIN was 1234 now refuses 1234 and takes 5678, so it
        // checks against the PIN stored when the digits are entered.
        typePin(lock, "1234");
        assertFalse(lock.isFinishing());
        typePin(lock, "5678");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongOrEmptyAnswerKeepsThePin() {
        Utils.saveToUserDefaults(context, "pin", "1234");
        Utils.saveToUserDefaults(context, "security_answer", "Rex");
        Activity lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        // An empty answer and a wrong one each give their own toast; neither clears the PIN nor
        // opens FirstActivity.
        forgot(lock, "");
        assertEquals(context.getString(R.string.msg_answer), ShadowToast.getTextOfLatestToast());
        forgot(lock, "Max");
        assertEquals(context.getString(R.string.msg_answer1), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Utils.getFromUserDefaults(context, "pin"));
        assertNull(started(FirstActivity.class));
    }

    @Test
    public void mismatchedPinStartsOverAndEmptyAnswerIsRefused() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        typePin(first, "1234");
        // A differing second entry shows the toast and starts over, so the next 4321 is a new
        // first entry and nothing is stored until it is confirmed again.
        typePin(first, "4321");
        assertEquals("PINs do not match, try again", ShadowToast.getTextOfLatestToast());
        typePin(first, "4321");
        assertEquals("", Utils.getFromUserDefaults(context, "pin"));
        typePin(first, "4321");
        assertEquals("4321", Utils.getFromUserDefaults(context, "pin"));

        Activity question = build(SecurityQuestionActivity.class);
        question.findViewById(R.id.btn_save_question).performClick();
        assertEquals(context.getString(R.string.msg_answer), ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        assertEquals("", Utils.getFromUserDefaults(context, "security_answer"));
    }

    @Test
    public void drawerRowChangesTheQuestion() {
        Utils.saveToUserDefaults(context, "security_question", "Pet?");
        // Drawer row 3 opens the question screen with From set to "SettingActivity", which shows
        // the saved question for editing.
        TestHelper.drawer(3);
        Intent intent = started(SecurityQuestionActivity.class);
        assertEquals("SettingActivity", intent.getStringExtra("From"));
        Activity question = Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
        TextView q = (TextView) question.findViewById(R.id.et_question);
        assertEquals("Pet?", q.getText().toString());
        q.setText("Town?");
        ((EditText) question.findViewById(R.id.et_answer)).setText("Paris");
        question.findViewById(R.id.btn_save_question).performClick();
        assertEquals("Town?", Utils.getFromUserDefaults(context, "security_question"));
        assertEquals("Paris", Utils.getFromUserDefaults(context, "security_answer"));
        // Coming from settings, saving closes the screen instead of going on to the app list as on
        // first launch.
        assertTrue(question.isFinishing());
        assertNull(started(RecomandAppActivity.class));
    }

    /** Types an answer in the forgot-password dialog of the lock screen and presses OK. */
    private static Dialog forgot(Activity lock, String answer) {
        // Runs pending main-looper work after OK so its effects are visible; the dialog is
        // returned so callers can read the question it showed.
        lock.findViewById(R.id.lout_forgot_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextAnswer)).setText(answer);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestHelper.idle();
        return dialog;
    }

    /** The next started intent for {@code cls}, skipping others; null when there is none. */
    private Intent started(Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents for other classes
        // ahead of the match are dropped for good.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())));
        return intent;
    }

    private Activity build(Class<? extends Activity> cls) {
        // When cls was never started, started() returns null and that null is what buildActivity
        // receives.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }
}
