/*
 * Shows a four-digit PIN pad in front of another app and decides whether to let the user through.
 * onCreate works out the locked package from the launching intent, loads that app's label and
 * icon, applies a saved background and key theme, and wires the keypad. Each key tap first goes
 * through counterdisplay, which may show an interstitial ad, and then edits passcode. FeelDot
 * redraws the four dots and, once four digits are typed, compares them with the stored "pin": a
 * match opens MainActivity or records "Lock" as "True" and finishes, while a miss calls the camera
 * helper, shakes the pad and resets. onResume can lay a full-screen fake cover dialog over the
 * pad, and onStart and onStop keep the "Lock" preference in step with whether the right PIN was
 * entered while the screen was visible.
 */
package com.welsatra.messangerlock;

import com.welsatra.applockchat.*;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.AlertMessages;
import com.appthruster.utils.Constant1;
import com.appthruster.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrarix.CameraFuncation;
import com.valrarix.extra.CustomTextView;

import java.io.File;
import java.util.Random;

/**
 * The key listeners, backButtonClick, clearButtonClick and FeelDot all read and replace the shared
 * passcode string. Click listeners run on the UI thread, so these reads and writes happen one at a
 * time without locking.
 */
public class NewActivity1 extends Activity {
    /**
     * passcode holds the digits typed so far, from "" up to four characters, because the digit
     * keys append only while its length is at most 3. lockedPackageName is the package whose label
     * and icon are shown and which is handed to the camera helper.
     */
    String passcode = "", lockedPackageName;
    /**
     * img_dot shows the locked app's icon. img_dot1 to img_dot4 are the four PIN indicators that
     * FeelDot fills from left to right.
     */
    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    /**
     * These are the ten digit keys plus the back, clear and forgot-password controls, all bound in
     * onCreate and wired in ButtonClick.
     */
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9,
            lout_num0, lout_numback, lout_clear, lout_forgot_pass;
    /**
     * lout_main_passcode is the root container; onCreate gives it either the saved background
     * image or the default background1 drawable.
     */
    RelativeLayout lout_main_passcode;
    AlertMessages message;
    public static String name, email, track_country, DeviceId, acc_type, package_name;
    private SurfaceView surfaceView;
    /**
     * The camera helper is bound to surfaceView. It is cleared in onPause and onDestroy and is
     * handed the package name on each wrong PIN.
     */
    private CameraFuncation cameraFuncation;
    /**
     * OpacityView is shown only when a custom background image was applied, and hidden for the
     * default drawable.
     */
    View OpacityView;
    AlertDialogManager alert = new AlertDialogManager();
    String url = "http://mailer.example/email/index.php/email/send_email/";
    /**
     * isCorrectPasswordEntered is reset in onStart and set to true only by a correct PIN when
     * from_app is false. onStop reads it to decide whether to write "Lock" as "False".
     */
    Boolean isCorrectPasswordEntered = false;
    /**
     * from_app comes from the intent extra of the same name, defaults to false, and decides where
     * a correct PIN leads.
     */
    boolean from_app;
    /**
     * icon stays null if the package lookup in onCreate fails.
     */
    Drawable icon;
    /**
     * firsttimeloadad and counterdisplay both replace this instance on each call, and their load
     * listeners read this field rather than a local copy.
     */
    private InterstitialAd interstitialAds;
    /**
     * doubleBackToExitPressedOnce marks a first tap on the fingerprint cover's image. A handler
     * clears it after 2000 ms, so only a second tap inside that window dismisses the cover.
     */
    private boolean doubleBackToExitPressedOnce;
    private AnimationDrawable frameAnimation;
    /**
     * x1 and x2 hold the down and up positions of a drag on the fake crash cover's close button.
     * The y values are recorded but never compared.
     */
    float x1, x2;
    float y1, y2;
    public Vibrator vibrator;
    /**
     * runAppname is the locked app's label, or "???" when the package cannot be found. It is used
     * in the fake crash message.
     */
    String runAppname = "";
    // The fake cover on screen, if any, so that a resume does not stack another.
    Dialog coverDialog;
    AsyncTask<Void, Void, Void> mRegisterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        // When the intent carries no extras, the else branch locks this app's own package and
        // from_app keeps its default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The package to guard is read from the "Packagename" extra.
            lockedPackageName = extras.getString("Packagename");
            from_app = getIntent().getBooleanExtra("from_app", false);
        } else {
            lockedPackageName = this.getPackageName();
        }
        PackageManager manager = getApplicationContext().getPackageManager();
        ApplicationInfo info = null;
        // On NameNotFoundException info stays null, and the label falls back to "???" on the next
        // statement.
        try {
            info = manager.getApplicationInfo(lockedPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        runAppname = String.valueOf(info != null ? manager.getApplicationLabel(info) : "???");
        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        // The camera helper is built with the application context, so it does not hold a reference
        // to this activity.
        cameraFuncation = new CameraFuncation(getApplicationContext(), surfaceView);
        OpacityView = findViewById(R.id.opacity_view);
        // nextInt(3) returns 0, 1 or 2 with equal chance, so an interstitial is requested on
        // opening about one time in three, only when it returns 2.
        Random r = new Random();
        int i1 = r.nextInt(3);
        if (i1 == 2) {
            firsttimeloadad();
        }
        lout_num1 = (RelativeLayout) findViewById(R.id.rel_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.rel_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.rel_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.rel_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.rel_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.rel_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.rel_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.rel_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.rel_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.rel_num0);
        lout_numback = (RelativeLayout) findViewById(R.id.rel_numback);
        lout_clear = (RelativeLayout) findViewById(R.id.rel_clear);
        lout_forgot_pass = (RelativeLayout) findViewById(R.id.lout_forgot_pass);
        lout_main_passcode = (RelativeLayout) findViewById(R.id.lout_main_passcode);
        message = new AlertMessages(NewActivity1.this);
        img_dot = (ImageView) findViewById(R.id.img_dot);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        // The saved background file name is read here; the condition below reads it again before
        // building the path.
        final String filename = Utils.getFromUserDefaults(getApplicationContext(),"bg_file_name");
        Log.e("Filename", ">>> " + filename);
        if (!Utils.getFromUserDefaults(NewActivity1.this,"bg_file_name").isEmpty() && !
                Utils.getFromUserDefaults(NewActivity1.this,"bg_file_name").equals("")) {
            File filepath = Environment.getExternalStorageDirectory();
            // The image is expected at the external storage root, then a folder named after
            // app_name, then the saved file name.
            String path = filepath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + filename;
            Log.e("TAG", "onCreate: " + path);
            File imgFile = new File(path);
            // If the file is missing, the default background1 drawable is used and the overlay is
            // hidden, the same as when no name is saved.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                Drawable d = new BitmapDrawable(getResources(), myBitmap);
                // View.setBackground(Drawable) exists only from API 16 (Jelly Bean), so older
                // devices get the default drawable instead of the decoded image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lout_main_passcode.setBackground(d);
                    OpacityView.setVisibility(View.VISIBLE);
                } else {
                    lout_main_passcode.setBackgroundResource(R.drawable.background1);
                    OpacityView.setVisibility(View.GONE);
                }
            } else {
                lout_main_passcode.setBackgroundResource(R.drawable.background1);
                OpacityView.setVisibility(View.GONE);
            }
        } else {
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
            OpacityView.setVisibility(View.GONE);
        }
        Log.e("app theme set", "" + com.appthruster.object.GlobalClass.PARAM_VALID_THEME);
        // setButtonBackgrund must run after the lout_num fields are bound above; called earlier,
        // it would dereference null views.
        setButtonBackgrund();
        // If the package is not found, icon stays null and the setImageDrawable call below leaves
        // img_dot empty.
        try {
            icon = getPackageManager().getApplicationIcon(lockedPackageName);
        }catch (PackageManager.NameNotFoundException e1){
            e1.printStackTrace();
        }

        img_dot.setImageDrawable(icon);
        // ButtonClick runs last so that every view it attaches listeners to has already been
        // found.
        ButtonClick();
    }

    /**
     * Builds a full-screen white dialog reading "Unfortunately, <label> has stopped." over the PIN
     * pad. A tap on close or the back key sends the user to the home screen. A leftward drag of
     * more than 50 pixels on close removes only the cover and reveals the keypad. The dialog is
     * stored in coverDialog so onResume does not stack a second one and onDestroy can dismiss it.
     */
    private void showUnfortunatelyDialog(){
        final Dialog unfortunatelyDialog = new Dialog(this, R.style.DialogTheme);
        unfortunatelyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unfortunatelyDialog.setContentView(R.layout.dialog_view_fake_cover);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int deviceWidth = 0;
        int deviceHeight = 0;
        // Both branches fill deviceWidth and deviceHeight, which then size the dialog window to
        // the whole display.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            deviceWidth = wm.getDefaultDisplay().getWidth();
            deviceHeight = wm.getDefaultDisplay().getHeight();
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            deviceWidth = size.x;
            deviceHeight = size.y;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the dialog's other window attributes, so only the width and height
        // change.
        lp.copyFrom(unfortunatelyDialog.getWindow().getAttributes());
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        unfortunatelyDialog.getWindow().setAttributes(lp);
        unfortunatelyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches outside the window must not close the cover; only the close button and the back
        // key act on it.
        unfortunatelyDialog.setCanceledOnTouchOutside(false);
        final TextView tvAppStopInfo = (TextView) unfortunatelyDialog.findViewById(R.id.tv_info_text);
        final TextView btnClose = (TextView) unfortunatelyDialog.findViewById(R.id.btn_close);
        tvAppStopInfo.setText("Unfortunately, "+ runAppname +" has stopped.");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed here starts the home screen rather than finishing, and the cover
                // is dismissed afterwards.
                onBackPressed();
                unfortunatelyDialog.dismiss();
            }
        });
        // The listener returns true for every key, so the dialog consumes all key events; only
        // back does anything.
        unfortunatelyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    onBackPressed();
                    unfortunatelyDialog.dismiss();
                }
                return true;
            }
        });
        // Decides between revealing the keypad and leaving to the home screen from the horizontal
        // distance of a drag.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        x1 = motionEvent.getX();
                        y1 = motionEvent.getY();
                        // Shifting the down position 50 pixels left means the finger must end more
                        // than 50 pixels to the left. For example, down at 200 gives x1 = 150: an
                        // up at 120 only dismisses the cover, while an up at 180 also goes home.
                        x1 = x1 - 50;
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = motionEvent.getX();
                        y2 = motionEvent.getY();
                        if (x1 > x2){
                            unfortunatelyDialog.dismiss();
                        }
                        else {
                            unfortunatelyDialog.dismiss();
                            onBackPressed();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own click handling
                // still runs after this listener.
                return false;
            }
        });
        coverDialog = unfortunatelyDialog;
        unfortunatelyDialog.show();
    }

    /**
     * Fetches the vibrator service into the shared field and vibrates for 300 ms; the fingerprint
     * cover calls it on a long press.
     */
    public void startVibrate() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    /**
     * stopVibrate must follow at least one startVibrate, because the vibrator field is assigned
     * only there.
     */
    public void stopVibrate() {
        vibrator.cancel();
    }

    /**
     * Builds a full-screen black dialog that mimics a fingerprint prompt. A frame animation plays
     * on one image while two view animations alternate on the other. A double tap on the animated
     * image within 2000 ms dismisses the cover, and a long press vibrates. The dialog is kept in
     * coverDialog like the crash cover.
     */
    private  void showFingerPrintDialog(){
        final Dialog fingerPrintDialog = new Dialog(this, R.style.DialogTheme);
        fingerPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fingerPrintDialog.setContentView(R.layout.dialog_finger_print);
        Window window = fingerPrintDialog.getWindow();
        // MATCH_PARENT in both directions makes the dialog fill the screen, so the PIN pad is
        // fully hidden until the cover is dismissed.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        fingerPrintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        fingerPrintDialog.setCanceledOnTouchOutside(false);
        final ImageView iv_icon = (ImageView) fingerPrintDialog.findViewById(R.id.imageView1);
        final ImageView iv_icon2 = (ImageView) fingerPrintDialog.findViewById(R.id.imageView2);
        final CustomTextView tvAppStopInfo = (CustomTextView) fingerPrintDialog.findViewById(R.id.tv_info_text);
        // The info text is hidden on this cover; only the crash cover fills it.
        tvAppStopInfo.setVisibility(View.GONE);

        // The layout must give imageView2 an AnimationDrawable background; any other drawable type
        // makes this cast throw.
        frameAnimation = (AnimationDrawable) iv_icon2.getBackground();
        frameAnimation.start();

        // firstAnim and secondAnim start each other when they end, so the icon loops between them
        // for as long as the dialog is up. Each is reset before it restarts.
        final Animation firstAnim = AnimationUtils.loadAnimation(this, R.anim.anim_img);
        final Animation secondAnim = AnimationUtils.loadAnimation(this, R.anim.anim_img_2);
        firstAnim.setFillAfter(false);
        firstAnim.reset();
        firstAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondAnim.reset();
                secondAnim.setFillAfter(false);
                iv_icon.startAnimation(secondAnim);
            }
        });
        secondAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                firstAnim.reset();
                firstAnim.setFillAfter(false);
                iv_icon.startAnimation(firstAnim);
            }
        });
        iv_icon.startAnimation(firstAnim);
        // The back key behaves as on the crash cover: it goes home and then dismisses, consuming
        // every key.
        fingerPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    onBackPressed();
                    fingerPrintDialog.dismiss();
                }
                return true;
            }
        });
        // The first tap only arms the flag. A second tap while it is still set dismisses the
        // cover. For example, taps at 0 ms and 1500 ms dismiss it, but taps at 0 ms and 2500 ms do
        // not, because the reset posted by the first tap has already run.
        iv_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doubleBackToExitPressedOnce) {
                    fingerPrintDialog.dismiss();
                }
                doubleBackToExitPressedOnce = true;
                // fingerPrintDialog is a final local that was just created, so this test always
                // passes and each tap posts its own 2000 ms reset.
                if (fingerPrintDialog != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        });

        // Returning true consumes the long press, so the click listener above does not also count
        // it as a tap.
        iv_icon2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startVibrate();
                return true;
            }
        });
        coverDialog = fingerPrintDialog;
        fingerPrintDialog.show();
    }

    /**
     * The cover dialog is dismissed before super.onDestroy so its window is not left attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        cameraFuncation.clearCamera();
        if (coverDialog != null) {
            coverDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The camera helper is cleared on every pause, not only on destroy.
     */
    @Override
    protected void onPause() {
        cameraFuncation.clearCamera();
        super.onPause();
    }

    /**
     * Maps the saved "valid_teme" value to a key drawable: 0 to theme_no1, 1 to theme_no2, 2 to
     * theme_no3 and 3 to theme_no4. Any other value leaves the layout's own backgrounds. Only the
     * ten digit keys are restyled; back, clear and forgot keep theirs.
     */
    public void setButtonBackgrund() {

        // The preference is read again in each else-if test, so up to four reads happen for one
        // call.
        if (Utils.getFromUserDefaults1(NewActivity1.this,"valid_teme") == 0) {
            lout_num1.setBackgroundResource(R.drawable.theme_no1);
            lout_num2.setBackgroundResource(R.drawable.theme_no1);
            lout_num3.setBackgroundResource(R.drawable.theme_no1);
            lout_num4.setBackgroundResource(R.drawable.theme_no1);
            lout_num5.setBackgroundResource(R.drawable.theme_no1);
            lout_num6.setBackgroundResource(R.drawable.theme_no1);
            lout_num7.setBackgroundResource(R.drawable.theme_no1);
            lout_num8.setBackgroundResource(R.drawable.theme_no1);
            lout_num9.setBackgroundResource(R.drawable.theme_no1);
            lout_num0.setBackgroundResource(R.drawable.theme_no1);
        } else if (Utils.getFromUserDefaults1(NewActivity1.this,"valid_teme") == 1) {
            lout_num1.setBackgroundResource(R.drawable.theme_no2);
            lout_num2.setBackgroundResource(R.drawable.theme_no2);
            lout_num3.setBackgroundResource(R.drawable.theme_no2);
            lout_num4.setBackgroundResource(R.drawable.theme_no2);
            lout_num5.setBackgroundResource(R.drawable.theme_no2);
            lout_num6.setBackgroundResource(R.drawable.theme_no2);
            lout_num7.setBackgroundResource(R.drawable.theme_no2);
            lout_num8.setBackgroundResource(R.drawable.theme_no2);
            lout_num9.setBackgroundResource(R.drawable.theme_no2);
            lout_num0.setBackgroundResource(R.drawable.theme_no2);
        } else if (Utils.getFromUserDefaults1(NewActivity1.this,"valid_teme") == 2) {
            lout_num1.setBackgroundResource(R.drawable.theme_no3);
            lout_num2.setBackgroundResource(R.drawable.theme_no3);
            lout_num3.setBackgroundResource(R.drawable.theme_no3);
            lout_num4.setBackgroundResource(R.drawable.theme_no3);
            lout_num5.setBackgroundResource(R.drawable.theme_no3);
            lout_num6.setBackgroundResource(R.drawable.theme_no3);
            lout_num7.setBackgroundResource(R.drawable.theme_no3);
            lout_num8.setBackgroundResource(R.drawable.theme_no3);
            lout_num9.setBackgroundResource(R.drawable.theme_no3);
            lout_num0.setBackgroundResource(R.drawable.theme_no3);
        } else if (Utils.getFromUserDefaults1(NewActivity1.this,"valid_teme") == 3) {
            lout_num1.setBackgroundResource(R.drawable.theme_no4);
            lout_num2.setBackgroundResource(R.drawable.theme_no4);
            lout_num3.setBackgroundResource(R.drawable.theme_no4);
            lout_num4.setBackgroundResource(R.drawable.theme_no4);
            lout_num5.setBackgroundResource(R.drawable.theme_no4);
            lout_num6.setBackgroundResource(R.drawable.theme_no4);
            lout_num7.setBackgroundResource(R.drawable.theme_no4);
            lout_num8.setBackgroundResource(R.drawable.theme_no4);
            lout_num9.setBackgroundResource(R.drawable.theme_no4);
            lout_num0.setBackgroundResource(R.drawable.theme_no4);
        }
    }

    /**
     * All ten digit keys share one pattern: count the tap, play a click if sound is enabled, and
     * append the digit while fewer than four are typed.
     */
    private void ButtonClick() {
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counterdisplay runs before the length check, so a tap counts toward the ad cycle
                // even when four digits are already present.
                counterdisplay();
                // The click sound plays when "param_valid_sound" is 0. Each tap creates a new
                // MediaPlayer and hands it Utils.releasePlayer as its completion listener.
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                // The length test caps the entry at four digits. For example, "123" plus a tap on
                // 4 gives "1234", and FeelDot then checks it against the stored PIN.
                if (passcode.length() <= 3) {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
        // counterdisplay runs here and again inside backButtonClick, so one back tap advances the
        // ad counter by two.
        lout_numback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                backButtonClick(passcode);
            }
        });
        // As with back, clearButtonClick calls counterdisplay again, so a clear tap also advances
        // the counter by two.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if(Utils.getFromUserDefaults1(NewActivity1.this,"param_valid_sound") == 0){
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                clearButtonClick();
            }
        });

        // The forgot-password control neither counts toward ads nor plays the click sound.
        lout_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForgotPassword();
            }
        });
    }

    /**
     * Shows the saved security question and checks the typed answer against the saved answer. A
     * match clears the stored PIN and opens FirstActivity; otherwise a toast explains the problem
     * and the dialog stays open.
     */
    private void DialogForgotPassword() {
        final Dialog dialog = new Dialog(NewActivity1.this,R.style.MyFullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // An alpha of 200 out of 255 makes the black backdrop mostly opaque while leaving the pad
        // faintly visible behind it.
        dialogColor.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.setContentView(R.layout.view_forgot_password);

        final TextView tvQuestion = (TextView) dialog.findViewById(R.id.tv_question);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCamecel = (Button) dialog.findViewById(R.id.btn_canecl);
        final EditText editTextAnswer = (EditText) dialog.findViewById(R.id.editTextAnswer);

        // The question and answer are read once, when the dialog opens, and the OK listener uses
        // these captured values.
        final String trueQuestion = Utils.getFromUserDefaults(NewActivity1.this,"security_question");
        final String trueAnswer = Utils.getFromUserDefaults(NewActivity1.this,"security_answer");
        tvQuestion.setText(trueQuestion);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty answer shows the msg_answer toast without comparing anything.
                if (!editTextAnswer.getText().toString().isEmpty()) {
                    String tempAns = editTextAnswer.getText().toString();

                    // The comparison ignores case, so "Blue" matches a saved "blue". On a match
                    // the PIN is saved as "", Constant1.ForgotPass is set to 1, and FirstActivity
                    // starts with from_main set to false and request code 1.
                    if (trueAnswer.equalsIgnoreCase(tempAns)) {
                        Utils.saveToUserDefaults(getApplicationContext(),"pin","");

                        Constant1.ForgotPass = 1;
                        Intent firstIntent = new Intent(getApplicationContext(), FirstActivity.class);
                        firstIntent.putExtra("from_main", false);
                        startActivityForResult(firstIntent, 1);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.msg_answer1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                             getResources().getString(R.string.msg_answer), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCamecel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Tapping outside closes this dialog without any action, unlike the cover dialogs.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Removes the last typed digit and redraws the dots. Every length branch does the same
     * substring, so "123" becomes "12" and "1" becomes "". An empty entry is left unchanged.
     */
    private void backButtonClick(String pin1) {
        counterdisplay();

        Log.e("clear", ""+pin1.length());
        if (pin1.length() != 0) {
            if (pin1.length() == 1) {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            } else if (pin1.length() == 2) {

                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            } else if (pin1.length() == 3) {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            } else if (pin1.length() == 4) {
                passcode = pin1.substring(0, pin1.length() - 1);
                FeelDot(passcode);
            }
        }
    }

    /**
     * Empties the entry in one step and redraws all four dots as open.
     */
    private void clearButtonClick() {
        counterdisplay();
        passcode = "";
        FeelDot(passcode);
    }

    /**
     * Redraws the dots for the entry's length: the first n show feel_dot and the rest show
     * open_dot. At four digits it also checks the entry against the stored "pin". In every branch,
     * a failed drawable load or cast resets passcode to "" and redraws from empty.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght", "" + pass.length());
        if (pass.length() == 0) {
            try {
                Drawable d = getResources().getDrawable(
                        R.drawable.open_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

        }
        if (pass.length() == 1) {
            try {
                Drawable d = getResources().getDrawable(
                        R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Drawable d1 = getResources().getDrawable(
                        R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap1);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 2) {
            try {
                Drawable d = getResources().getDrawable(
                        R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Drawable d1 = getResources().getDrawable(
                        R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 3) {
            try {
                Drawable d = getResources().getDrawable(
                        R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Drawable d1 = getResources().getDrawable(
                        R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap1);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 4) {
            try {
                Drawable d = getResources().getDrawable(
                        R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Drawable d1 = getResources().getDrawable(
                        R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);
            } catch (Exception e) {

                passcode = "";
                FeelDot(passcode);
            }
            // The check uses the passcode field, not the pass argument; callers always pass
            // passcode, so both hold the same value. If the stored PIN is "", as after a
            // successful forgot-password answer, no four-digit entry can equal it.
            if(passcode.equalsIgnoreCase(Utils.getFromUserDefaults(NewActivity1.this,"pin"))) {
                // From inside the app, a correct PIN opens MainActivity. Otherwise "Lock" is
                // written as "True" and the flag is set before finish, so the onStop that follows
                // sees it and skips writing "False".
                if (from_app) {
                    Intent i1 = new Intent(NewActivity1.this, MainActivity.class);
                    startActivityForResult(i1, 1);
                } else {
                    SavePreferences("Lock", "True");
                    isCorrectPasswordEntered = true;
                }
                finish();
            }
            else {
                // A wrong entry hands the locked package name to the camera helper before the pad
                // shakes and resets.
                if(cameraFuncation != null){
                    cameraFuncation.tackPicture(lockedPackageName);
                }
                try {
                    Animation shake = AnimationUtils.loadAnimation(NewActivity1.this, R.anim.shake);
                    findViewById(R.id.shakelayout).startAnimation(shake);

                    // getpreferences returns "0" when "Vibrate" was never saved, so the phone
                    // vibrates only if the value is exactly "Yes", ignoring case.
                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 200 milliseconds
                        v.vibrate(200);
                    }
                    // Clearing the entry after a miss lets the next four taps form a fresh
                    // attempt.
                    passcode = "";
                    FeelDot(passcode);
                } catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }
            }
        }
    }

    /**
     * Any key press first starts the home screen as a new task and then falls through to the
     * default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes a string into the private "pref" file. commit saves synchronously, so the value is
     * stored before the method returns.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" when the key has never been written.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    /**
     * Increments a counter shared through GlobalClass and starts an interstitial on every multiple
     * of 10. For example, a value of 9 becomes 10 on the next tap, and 10 % 10 == 0 starts an ad
     * load. A new InterstitialAd replaces the field each time, and it is shown from onAdLoaded
     * only once isLoaded reports true.
     */
    public void counterdisplay() {
        com.appthruster.object.GlobalClass.globalvar++;
        Log.e("counter value", "" + com.appthruster.object.GlobalClass.globalvar);
        if (com.appthruster.object.GlobalClass.globalvar % 10 == 0) {
            interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest1);
            interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * Loads one interstitial when the screen opens and shows it as soon as it finishes loading, in
     * the same way counterdisplay does.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest1);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Chooses the cover from "fake_cover_no": 1 shows the fake crash dialog, 2 shows the
     * fingerprint dialog, and any other value shows none. The cover is built before super.onResume
     * and is skipped if the one from an earlier resume is still showing.
     */
    @Override
    protected void onResume() {
        int fakecoverno = Utils.getIntegerFromUserDefaults(getApplicationContext(), "fake_cover_no");
        if(coverDialog != null && coverDialog.isShowing()){
            // The cover from before the pause is still up, so no second one is stacked on it.
        }else if(fakecoverno == 1){
            showUnfortunatelyDialog();
        }else
        if(fakecoverno == 2){
            showFingerPrintDialog();
        }
        super.onResume();
    }

    /**
     * Starts the home screen instead of calling super, so back never finishes this activity and
     * the pad is not removed from in front of the locked app.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Every return to visibility starts with the flag cleared, so an earlier correct entry does
     * not carry over.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isCorrectPasswordEntered = false;
    }

    /**
     * When the screen stops without a correct PIN since the last onStart, "Lock" is written as
     * "False". A correct entry made outside the app sets the flag first, so its "True" is kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isCorrectPasswordEntered) {
            SavePreferences("Lock", "False");
        }
    }
}
