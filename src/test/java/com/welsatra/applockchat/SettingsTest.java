/*
 * Checks that settings screens opened from MainActivity's drawer change how the lock screen
 * NewActivity1 behaves. The settings under test are the PIN it accepts, the theme of its digit
 * keys, whether keys click and whether a wrong PIN vibrates. Each test changes a setting through
 * its drawer screen, then builds a fresh lock screen and types on it. The Vibrator shadow records
 * the length of the last vibration.
 */
package com.welsatra.applockchat;

import static com.welsatra.applockchat.TestHelper.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.appthruster.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Change Password, Change Theme and Settings, as the lock screen then uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Vibrator vibrator = context.getSystemService(Vibrator.class);

    @Test
    public void changedPasswordIsTheOnlyOneTheLockScreenTakes() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> clicks = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, one per key press.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clicks.add(shadow));
        Utils.saveToUserDefaults(context, "pin", "1234");
        // Drawer row 2 is Change Password; the new PIN is typed and confirmed.
        changePass(TestHelper.drawer(2), "5678", "5678");
        assertEquals("5678", Utils.getFromUserDefaults(context, "pin"));

        Activity lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        typePin(lock, "1234");
        assertFalse(lock.isFinishing());
        assertEquals(0, shadowOf(vibrator).getMilliseconds()); // "Vibrate" never set: off
        typePin(lock, "5678");
        assertTrue(lock.isFinishing());
        // Advances past the 100 ms sound length so each player can finish; two four-digit entries
        // make eight presses and eight players.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(8, clicks.size());
        for (ShadowMediaPlayer click : clicks) {
            assertEquals("each key click's player is released once played", ShadowMediaPlayer.State.END, click.getState());
        }
    }

    @Test
    public void shortOrMismatchedPasswordIsRefused() {
        Utils.saveToUserDefaults(context, "pin", "1234");
        MainActivity main = TestHelper.drawer(2);
        // A three-digit PIN and a mismatched confirmation are each refused with their own toast,
        // and the stored PIN stays 1234.
        changePass(main, "123", "123");
        assertEquals("Enter a 4-digit PIN", ShadowToast.getTextOfLatestToast());
        changePass(main, "5678", "5679");
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Utils.getFromUserDefaults(context, "pin"));
    }

    @Test
    public void chosenThemeStylesTheDigitKeys() {
        // The third theme button stores 2 under valid_teme, and every key on a new lock screen
        // then takes theme_no3 as its background.
        TestHelper.drawer(4).findViewById(R.id.rb_theme3).performClick();
        assertEquals(2, Utils.getIntegerFromUserDefaults(context, "valid_teme"));
        Activity lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        for (int key : TestHelper.KEYS) {
            assertEquals(R.drawable.theme_no3, shadowOf(lock.findViewById(key).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void settingsSilenceTheKeysAndVibrateOnWrongPin() {
        Utils.saveToUserDefaults(context, "pin", "1234");
        MainActivity main = TestHelper.drawer(10);
        CheckBox sound = (CheckBox) main.findViewById(R.id.cb_sound);
        CheckBox vibrate = (CheckBox) main.findViewById(R.id.cb_vibrate);
        // Sound starts on and vibration off; one click of each stores 1 for param_valid_sound and
        // "Yes" for Vibrate in the "pref" preferences.
        assertTrue(sound.isChecked());
        assertFalse(vibrate.isChecked());
        sound.performClick();
        vibrate.performClick();
        assertEquals(1, Utils.getIntegerFromUserDefaults(context, "param_valid_sound"));
        assertEquals("Yes", context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Vibrate", ""));
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 10, 0);
        TestHelper.idle();
        assertFalse(((CheckBox) main.findViewById(R.id.cb_sound)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.cb_vibrate)).isChecked());

        // No media info registered: a key sound would fail on MediaPlayer.create's null.
        Activity lock = Robolectric.buildActivity(NewActivity1.class).setup().get();
        typePin(lock, "9999");
        // With Vibrate on, a wrong PIN vibrates for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    private static void changePass(Activity main, String pin, String confirm) {
        ((EditText) main.findViewById(R.id.et_new_pass)).setText(pin);
        ((EditText) main.findViewById(R.id.et_confirm_pass)).setText(confirm);
        main.findViewById(R.id.btn_change_pass).performClick();
    }
}
