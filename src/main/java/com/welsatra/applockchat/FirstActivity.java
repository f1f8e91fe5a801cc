/*
 * Leads the user through creating a PIN on first launch, or forwards straight to the lock screen
 * when a PIN is already stored. The digit keys append to passcode, and the back and clear keys
 * trim it. Every change goes through FeelDot, which redraws the four dots. Once four digits are
 * typed, FeelDot records the first entry, saves a matching confirmation, or resets both entries
 * after a mismatch.
 */
package com.welsatra.applockchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Constant1;
import com.appthruster.utils.Utils;
import com.valrarix.SecurityQuestionActivity;

/**
 * The launcher screen. With a PIN stored it hands over to the lock screen; without one the user
 * makes a 4-digit PIN, typed twice. A first PIN goes on to the security question; a PIN made after
 * a forgotten one (Constant1.ForgotPass = 1) goes back to the lock screen.
 */
public class FirstActivity extends Activity {

    /**
     * passcode holds the digits typed so far (0 to 4). firstPasscode holds the first complete
     * entry while the user confirms it, and is empty otherwise.
     */
    String passcode = "", firstPasscode = "";
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty stored "pin" means setup already happened. The return skips setContentView,
        // so no keypad is built for an activity that is finishing.
        if (!Utils.getFromUserDefaults(this, "pin").isEmpty()) {
            Intent lock = new Intent(this, NewActivity1.class);
            lock.putExtra("Packagename", getPackageName());
            lock.putExtra("from_app", true);
            startActivity(lock);
            finish();
            return;
        }

        setContentView(R.layout.activity_new);
        // The forgot-PIN row is hidden because there is no PIN to recover yet.
        findViewById(R.id.lout_forgot_pass).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_dot)).setImageResource(R.drawable.ic_launcher);
        tvTitle = (TextView) findViewById(R.id.tv_pin_title);
        tvTitle.setText("Set a 4-digit PIN");
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        int[] keys = {R.id.rel_num0, R.id.rel_num1, R.id.rel_num2, R.id.rel_num3, R.id.rel_num4,
                R.id.rel_num5, R.id.rel_num6, R.id.rel_num7, R.id.rel_num8, R.id.rel_num9};
        for (int i = 0; i < keys.length; i++) {
            // Each key captures its own digit: key index i appends String.valueOf(i), so rel_num7
            // appends "7". This relies on the keys array being ordered 0 to 9.
            final String digit = String.valueOf(i);
            findViewById(keys[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digits beyond four are ignored. The fourth digit makes FeelDot act on the
                    // full entry.
                    if (passcode.length() < 4) {
                        passcode += digit;
                        FeelDot();
                    }
                }
            });
        }
        findViewById(R.id.rel_numback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 0) {
                    passcode = passcode.substring(0, passcode.length() - 1);
                    FeelDot();
                }
            }
        });
        findViewById(R.id.rel_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passcode = "";
                FeelDot();
            }
        });
    }

    /**
     * Fills dot i when i < passcode.length(), so "12" fills the first two dots and leaves two
     * open. Below four digits it only redraws.
     */
    private void FeelDot() {
        ImageView[] dots = {img_dot1, img_dot2, img_dot3, img_dot4};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i < passcode.length() ? R.drawable.feel_dot : R.drawable.open_dot);
        }
        if (passcode.length() < 4) {
            return;
        }
        // Example: typing 1234 stores firstPasscode = "1234" and asks for confirmation. Typing
        // 1234 again saves the PIN. Typing 1243 instead shows a toast and restarts from the first
        // entry.
        if (firstPasscode.isEmpty()) {
            firstPasscode = passcode;
            tvTitle.setText("Confirm your PIN");
        } else if (firstPasscode.equals(passcode)) {
            Utils.saveToUserDefaults(this, "pin", passcode);
            // ForgotPass == 1 means this PIN replaces a forgotten one, so the flag is cleared and
            // the activity just finishes. Otherwise the user goes on to the security question.
            if (Constant1.ForgotPass == 1) {
                Constant1.ForgotPass = 0;
            } else {
                startActivity(new Intent(this, SecurityQuestionActivity.class));
            }
            finish();
            return;
        } else {
            Toast.makeText(this, "PINs do not match, try again", Toast.LENGTH_SHORT).show();
            firstPasscode = "";
            tvTitle.setText("Set a 4-digit PIN");
        }
        // After a first entry or a mismatch, the typed digits are cleared and the nested call
        // blanks all four dots. With passcode empty, that call returns at the length check, so the
        // recursion stops after one level.
        passcode = "";
        FeelDot();
    }
}
