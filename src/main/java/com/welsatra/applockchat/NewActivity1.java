/*
 * Shows a four-digit PIN keypad over the app named by the "Packagename" extra, then either lets
 * the user through or records a failed try. The digit, back and clear keys edit the shared
 * passcode string, and FeelDot redraws the four dots from its length. When the entry reaches four
 * digits, FeelDot compares it with the stored "pin" preference. A match finishes the activity: it
 * first opens MainActivity when "from_app" was set, and otherwise writes "Lock"="True" to the
 * "pref" preferences. A mismatch asks CameraFuncation to take a picture, shakes the layout and
 * clears the entry; onResume may first cover the keypad with a fake dialog chosen by
 * "fake_cover_no", and each tenth key tap loads an interstitial ad. onStart clears
 * isCorrectPasswordEntered, and onStop writes "Lock"="False" unless a correct PIN has set that
 * flag since.
 */
package com.welsatra.applockchat;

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
import android.view.ViewGroup;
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

import com.appthruster.object.GlobalClass;
import com.appthruster.utils.AlertMessages;
import com.appthruster.utils.Constant1;
import com.appthruster.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrarix.CameraFuncation;
import com.valrarix.extra.CustomTextView;

import java.io.File;
import java.util.Random;

public class NewActivity1 extends Activity {

    /**
     * img_dot shows the locked app's icon; img_dot1 to img_dot4 are the four entry dots that
     * FeelDot fills from left to right.
     */
    ImageView img_dot,img_dot1,img_dot2,img_dot3,img_dot4;
    /**
     * The rel_num cells are the keypad keys that setButtonBackgrund themes, and lout_main_passcode
     * carries the screen background chosen in onCreate.
     */
    RelativeLayout lout_num1,lout_numback,lout_num3,lout_num2,lout_num4,lout_num5,lout_num6,lout_num7,lout_num8,lout_num9,lout_clear,lout_num0,lout_forgot_pass,lout_main_passcode;

    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * passcode holds the digits entered so far, from 0 to 4 characters. lockedPackageName names
     * the app whose icon and label are shown and is passed to the camera on a wrong PIN.
     */
    String passcode = "",lockedPackageName;
    Drawable icon;
    AlertDialogManager alert = new AlertDialogManager();
    AlertMessages message;
    String url = "http://mailer.example/email/index.php/email/send_email/";
    public static String package_name;
    public static String name;
    public static String email;
    public static String DeviceId;
    public static String acc_type;
    public static String track_country;
    /**
     * This flag is set only by a correct PIN when from_app is false. onStart resets it, and onStop
     * reads it to decide whether "Lock" becomes "False".
     */
    Boolean isCorrectPasswordEntered = false;
    private InterstitialAd interstitialAds;
    View OpacityView;
    /**
     * from_app is false unless the intent carries extras with "from_app" true. When it is true, a
     * correct PIN opens MainActivity instead of marking the lock as open.
     */
    boolean from_app;
    private CameraFuncation cameraFuncation;
    private SurfaceView surfaceView;
    /**
     * The fingerprint cover's image sets this on the first tap, and a Handler clears it 2000 ms
     * later, so only a second tap inside that window dismisses the cover.
     */
    private boolean doubleBackToExitPressedOnce;
    private AnimationDrawable frameAnimation;
    public Vibrator vibrator;
    /**
     * x1 and y1 record where a touch on the crash cover's close button went down, and x2 and y2
     * record where it was lifted.
     */
    float x1, x2;
    float y1, y2;
    /**
     * Holds the locked app's label, or "???" when the package is not installed; it is used only in
     * the fake crash message.
     */
    String runAppname = "";
    // The fake cover on screen, if any, so that a resume does not stack another.
    Dialog coverDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);

        // With no extras at all the activity locks its own package, and from_app keeps its default
        // of false.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            lockedPackageName = extras.getString("Packagename");
             from_app = getIntent().getBooleanExtra("from_app",false);
        } else {
            lockedPackageName = getPackageName();
        }

        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(lockedPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // pm.getApplicationLabel is called only when the lookup succeeded, so an unknown package
        // gives the label "???".
        runAppname = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "???");

        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        // The camera is bound to the surface view so that FeelDot can capture a picture on a wrong
        // PIN. onPause and onDestroy release it.
        cameraFuncation = new CameraFuncation(getApplicationContext(), surfaceView);

        OpacityView = findViewById(R.id.opacity_view);

        Random r = new Random();
        // nextInt(3) returns 0, 1 or 2, so only the value 2 loads an ad, which is about one
        // creation in three.
        int i1 = r.nextInt(3);
        if (i1 == 2) {
            firsttimeloadad();
        }

        //get a RelativeLayout by its id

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

        message = new AlertMessages(this);

        img_dot = (ImageView) findViewById(R.id.img_dot);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        String filename = Utils.getFromUserDefaults(getApplicationContext(), "bg_file_name");
        Log.e("Filename", ">>> " + filename);

        // An empty "bg_file_name" means no custom background has been chosen, so the default
        // drawable is used and the dim overlay is hidden.
        if (Utils.getFromUserDefaults(NewActivity1.this, "bg_file_name").isEmpty() && Utils.getFromUserDefaults(NewActivity1.this, "bg_file_name").equals("")) {
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
            OpacityView.setVisibility(View.GONE);
        } else {
            File filepath = Environment.getExternalStorageDirectory();
            // The image is looked up in a folder named after the app_name string at the root of
            // external storage, with the stored file name appended.
            String path = filepath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + filename;
            Log.e("TAG", "onCreate: " + path);
            final File imgFile = new File(path);
            // The dim overlay is shown only over a custom image that was found. A missing file
            // falls back to background1 with the overlay hidden.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                Drawable drawable = new BitmapDrawable(getResources(), myBitmap);

                // View.setBackground needs API 16 or later, so older devices keep the default
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lout_main_passcode.setBackground(drawable);
                    OpacityView.setVisibility(View.VISIBLE);
                } else {
                    lout_main_passcode.setBackgroundResource(R.drawable.background1);
                    OpacityView.setVisibility(View.GONE);
                }
            } else {
                lout_main_passcode.setBackgroundResource(R.drawable.background1);
                OpacityView.setVisibility(View.GONE);
            }
        }
        Log.e("app theme set", "" + GlobalClass.PARAM_VALID_THEME);
        // This call must run after all the rel_num views are found, because it sets the background
        // of each one.
        setButtonBackgrund();

        // If the package cannot be found, icon stays null and img_dot is given no image.
        try {
            icon = getPackageManager().getApplicationIcon(lockedPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        img_dot.setImageDrawable(icon);
        // Listeners are attached last because the key handlers reach FeelDot, which needs img_dot1
        // to img_dot4 already bound.
        ButtonClick();
    }

    /**
     * This fake crash dialog covers the whole display and reuses the locked app's label. It opens
     * on every resume while "fake_cover_no" is 1 and no cover still shows.
     */
    private void showUnfortunatelyDialog() {

        final Dialog unfortunatelyDialog = new Dialog(NewActivity1.this, R.style.DialogTheme);
        unfortunatelyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unfortunatelyDialog.setContentView(R.layout.dialog_view_fake_cover);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int deviceWidth = 0;
        int deviceHeight = 0;
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            deviceWidth = wm.getDefaultDisplay().getWidth();
            deviceHeight = wm.getDefaultDisplay().getHeight();
        } else {

            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            deviceWidth = size.x;
            deviceHeight = size.y;
        }

        // The dialog window is sized to the full display width and height so that it hides the
        // whole keypad beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(unfortunatelyDialog.getWindow().getAttributes());
        lp.width = deviceWidth;
        lp.height = deviceHeight;
        unfortunatelyDialog.getWindow().setAttributes(lp);
        unfortunatelyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));


        unfortunatelyDialog.setCanceledOnTouchOutside(false);

        TextView tvAppStopInfo = (TextView) unfortunatelyDialog.findViewById(R.id.tv_info_text);
        TextView btnClose = (TextView) unfortunatelyDialog.findViewById(R.id.btn_close);

        // For a label such as "Camera" the message reads "Unfortunately, Camera has stopped."
        tvAppStopInfo.setText("Unfortunately, " + runAppname + " has stopped.");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed here launches the home screen instead of finishing, so closing the
                // message leaves the keypad hidden behind the home screen.
                onBackPressed();
                unfortunatelyDialog.dismiss();
            }
        });

        // This listener returns true for every key, so the dialog consumes all of them. Only Back
        // acts: it goes home and dismisses the cover.
        unfortunatelyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    unfortunatelyDialog.dismiss();
                }
                return true;
            }
        });

        // On touch down, 50 px is taken off x1. If the finger lifts left of that point, the cover
        // is only dismissed, which reveals the keypad; otherwise it is dismissed and the home
        // screen opens. Example: down at x=300 gives x1=250, so lifting at 200 reveals the keypad
        // and lifting at 280 goes home.
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        y1 = event.getY();
                        x1 = x1 - 50;
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        if (x1 > x2) {
                            unfortunatelyDialog.dismiss();
                        } else {
                            unfortunatelyDialog.dismiss();
                            onBackPressed();
                        }
                        break;
                }
                return false;
            }
        });
        // The dialog is stored before it is shown so that onResume can skip stacking a second
        // cover and onDestroy can dismiss it.
        coverDialog = unfortunatelyDialog;
        unfortunatelyDialog.show();
    }

    /**
     * Vibrates for 300 ms and keeps the service in vibrator so that stopVibrate can cancel it
     * later.
     */
    public void startVibrate() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    /**
     * startVibrate must have run first, since vibrator is assigned only there.
     */
    public void stopVibrate() {
        vibrator.cancel();
    }

    /**
     * This fake fingerprint screen opens on every resume while "fake_cover_no" is 2 and no cover
     * still shows. The frame animation runs on iv_icon2, and iv_icon alternates between two
     * animations.
     */
    private void showFingerPrintDialog() {

        final Dialog fingerPrintDialog = new Dialog(NewActivity1.this, R.style.DialogTheme);
        fingerPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fingerPrintDialog.setContentView(R.layout.dialog_finger_print);
        Window window = fingerPrintDialog.getWindow();

        // The dialog fills the screen in black so that nothing of the keypad shows around it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fingerPrintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        fingerPrintDialog.setCanceledOnTouchOutside(false);

        final ImageView iv_icon = (ImageView) fingerPrintDialog.findViewById(R.id.imageView1);
        final ImageView iv_icon2 = (ImageView) fingerPrintDialog.findViewById(R.id.imageView2);
        CustomTextView tv_info_text = (CustomTextView) fingerPrintDialog.findViewById(R.id.tv_info_text);

        tv_info_text.setVisibility(View.GONE);

        // The cast requires imageView2's background in dialog_finger_print to be an
        // AnimationDrawable; the frame animation is started as the dialog is built.
        frameAnimation = (AnimationDrawable) iv_icon2.getBackground();
        frameAnimation.start();

        final Animation firstAnim = AnimationUtils.loadAnimation(this, R.anim.anim_img);
        final Animation secondAnim = AnimationUtils.loadAnimation(this, R.anim.anim_img_2);

        // The end of each animation starts the other one, so iv_icon keeps alternating between
        // anim_img and anim_img_2 for as long as the dialog exists.
        firstAnim.setFillAfter(false);
        firstAnim.reset();
        firstAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondAnim.reset();
                secondAnim.setFillAfter(false);
                iv_icon.startAnimation(secondAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        secondAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                firstAnim.reset();
                firstAnim.setFillAfter(false);
                iv_icon.startAnimation(firstAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        iv_icon.startAnimation(firstAnim);

        fingerPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    fingerPrintDialog.dismiss();

                }
                return true;
            }
        });

        iv_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 0 ms sets the flag and a tap at 1500 ms dismisses the cover. A
                // tap at 2500 ms finds the flag already cleared and only starts a new window.
                if (doubleBackToExitPressedOnce) {
                    fingerPrintDialog.dismiss();
                }

                doubleBackToExitPressedOnce = true;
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

        // A long press vibrates for 300 ms and returns true, which consumes the press so no click
        // follows it.
        iv_icon2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                startVibrate();

                return true;
            }
        });

        coverDialog = fingerPrintDialog;
        fingerPrintDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The camera is released and any cover still showing is dismissed before the activity goes
        // away, so the dialog window does not outlive it.
        cameraFuncation.clearCamera();
        if (coverDialog != null) {
            coverDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, including when the activity finishes after a
        // correct PIN.
        cameraFuncation.clearCamera();
        super.onPause();
    }

    public void setButtonBackgrund() {

        // "valid_teme" values 0 to 3 select theme_no1 to theme_no4 for the ten digit keys. Any
        // other value leaves the backgrounds from the layout, and the back and clear keys are
        // never themed.
        if (Utils.getFromUserDefaults1(NewActivity1.this, "valid_teme") == 0) {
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
        } else if (Utils.getFromUserDefaults1(NewActivity1.this, "valid_teme") == 1) {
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
        } else if (Utils.getFromUserDefaults1(NewActivity1.this, "valid_teme") == 2) {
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
        } else if (Utils.getFromUserDefaults1(NewActivity1.this, "valid_teme") == 3) {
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
     * Every digit key follows the same order: count the tap, play the click when
     * "param_valid_sound" is 0, then append the digit only while fewer than 4 are entered. A new
     * MediaPlayer is created for every click and released when its sound ends.
     */
    private void ButtonClick() {
        // Each of the ten digit listeners differs only in the digit it appends.
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                // Because the check is length <= 3, at most four digits are stored. A fifth tap
                // still counts toward the ad and plays the click, but it changes nothing.
                if (passcode.length() <= 3) {
                    passcode += "1";
                    FeelDot(passcode);
                }

            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "2";

                    FeelDot(passcode);
                }

            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "3";

                    FeelDot(passcode);
                }

            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "4";

                    FeelDot(passcode);
                }

            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "5";

                    FeelDot(passcode);
                }

            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "6";

                    FeelDot(passcode);
                }

            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "7";

                    FeelDot(passcode);
                }

            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "8";

                    FeelDot(passcode);
                }

            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "9";

                    FeelDot(passcode);
                }

            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                if (passcode.length() <= 3) {
                    passcode += "0";
                    FeelDot(passcode);
                }

            }
        });
        lout_numback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                // The current entry is passed in, and backButtonClick writes the shortened string
                // back to passcode.
                backButtonClick(passcode);

            }
        });
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay();
                if (Utils.getFromUserDefaults1(NewActivity1.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(NewActivity1.this, R.raw.click);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                clearButtonClick();

            }
        });
        // The forgot-password link skips the tap counter and the click sound.
        lout_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForgotPassword();
            }
        });
    }

    /**
     * Shows the stored security question and compares the typed answer with "security_answer". A
     * correct answer erases "pin", sets Constant1.ForgotPass to 1 and starts FirstActivity for
     * result with request code 1.
     */
    private void DialogForgotPassword() {
        final Dialog dialog = new Dialog(NewActivity1.this, R.style.MyFullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        // An alpha of 200 out of 255 makes the backdrop about 78% opaque black.
        cd.setAlpha(200);

        dialog.getWindow().setBackgroundDrawable(cd);

        dialog.setContentView(R.layout.view_forgot_password);

        TextView tvQuestion = (TextView) dialog.findViewById(R.id.tv_question);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCamecel = (Button) dialog.findViewById(R.id.btn_canecl);
        EditText editTextAnswer = (EditText) dialog.findViewById(R.id.editTextAnswer);

        final String trueQuestion = Utils.getFromUserDefaults(NewActivity1.this, "security_question");
        final String trueAnswer = Utils.getFromUserDefaults(NewActivity1.this, "security_answer");

        tvQuestion.setText(trueQuestion);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer shows msg_answer, and a wrong answer shows msg_answer1; the
                // dialog stays open in both cases.
                if (!editTextAnswer.getText().toString().isEmpty()) {
                    String tempAns = editTextAnswer.getText().toString();

                    // The match ignores case, so a stored answer of "Paris" also accepts "paris".
                    if (trueAnswer.equalsIgnoreCase(tempAns)) {
                        // Once "pin" is empty, no four-digit entry can match it in FeelDot until a
                        // new PIN is saved.
                        Utils.saveToUserDefaults(NewActivity1.this.getApplicationContext(), "pin",
                                "");

                        Constant1.ForgotPass = 1;
                        Intent firstIntent = new Intent(getApplicationContext(), FirstActivity.class);
                        firstIntent.putExtra("from_main", false);
                        startActivityForResult(firstIntent, 1);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(NewActivity1.this.getApplicationContext(), getResources().getString(R.string.msg_answer1), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(NewActivity1.this.getApplicationContext(), getResources().getString(R.string.msg_answer), Toast.LENGTH_SHORT).show();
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
        // Unlike the cover dialogs, this one can be closed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void backButtonClick(String pinText) {
        // Together with the call in the back key's listener, each back tap advances the ad counter
        // by two.
        counterdisplay();
        Log.e("clear", "" + pinText);

        // Each branch drops the last digit, so "123" becomes "12". An empty entry is left as it is
        // and the dots are not redrawn.
        if (pinText.length() != 0) {

            if (pinText.length() == 1) {

                passcode = pinText.substring(0, pinText.length() - 1);

                FeelDot(passcode);
            } else if (pinText.length() == 2) {

                passcode = pinText.substring(0, pinText.length() - 1);

                FeelDot(passcode);
            } else if (pinText.length() == 3) {

                passcode = pinText.substring(0, pinText.length() - 1);

                FeelDot(passcode);
            } else if (pinText.length() == 4) {

                passcode = pinText.substring(0, pinText.length() - 1);

                FeelDot(passcode);
            }
        }
    }

    private void clearButtonClick() {

        // With the call in the clear key's listener, each clear tap also advances the counter by
        // two.
        counterdisplay();
        passcode = "";
        FeelDot(passcode);


    }

    /**
     * Redraws the dots so that the first n are filled, where n is the entry length, and at exactly
     * four digits it checks the PIN. Any failure while drawing resets the entry to empty and
     * redraws.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght", "" + pass.length());

        if (pass.length() == 0) {
            try {

                Drawable d = getResources().getDrawable(R.drawable.open_dot);
                // The cast requires open_dot and feel_dot to be bitmap drawables.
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
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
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
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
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
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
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
                Drawable d = getResources().getDrawable(R.drawable.feel_dot);
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

                Drawable d1 = getResources().getDrawable(R.drawable.open_dot);
                Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

            // Digits have no case, so this works as an exact match against the stored "pin".
            if (passcode.equalsIgnoreCase(Utils.getFromUserDefaults(this, "pin"))) {

                // Both branches finish the activity. Outside from_app, "Lock"="True" is saved and
                // the flag is set so that the following onStop does not write "False" over it.
                if(from_app){

                    Intent i1 = new Intent(NewActivity1.this, MainActivity.class);
                    startActivityForResult(i1, 1);

                }else {
                    SavePreferences("Lock", "True");
                    isCorrectPasswordEntered = true;
                }
                finish();

            } else {
                // A wrong PIN passes the locked package name to the camera capture, then shakes
                // shakelayout and clears the entry.
                if (cameraFuncation != null) {
                    cameraFuncation.tackPicture(lockedPackageName);
                }
                try {
                    Animation shake = AnimationUtils.loadAnimation(NewActivity1.this, R.anim.shake);
                    findViewById(R.id.shakelayout).startAnimation(shake);

                    // getpreferences returns "0" when "Vibrate" was never saved, so the 200 ms
                    // vibration happens only after it is set to "Yes".
                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        ((Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                    }
                    passcode = "";
                    FeelDot(passcode);
                } catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        return super.onKeyDown(keyCode, event);
    }

    private void SavePreferences(String key, String value) {
        // commit writes synchronously, so the "Lock" value is stored before onStop or FeelDot
        // carries on.
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads from the same "pref" file as SavePreferences and returns "0" for a missing key.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    public void counterdisplay() {

        // GlobalClass.globalvar is static and shared, so taps from earlier sessions count too.
        // When it reaches 10, 20, 30 and so on, a new interstitial is loaded.
        GlobalClass.globalvar++;
        Log.e("counter value", "" + GlobalClass.globalvar);
        if (GlobalClass.globalvar % 10 == 0) {
            interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest);

            // The ad is shown as soon as it has loaded; a failure only reaches the base
            // ToastAdListener, and nothing is retried.
            interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it loads. This path does not use the tap
     * counter.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);

        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }

    /**
     * Each resume builds a new cover dialog unless the last one still shows. With no cover, or
     * with any other "fake_cover_no" value, the keypad shows directly.
     */
    @Override
    protected void onResume() {

        // "fake_cover_no" selects the cover: 1 is the crash message and 2 is the fingerprint
        // screen.
        int fakecoverno = Utils.getIntegerFromUserDefaults(getApplicationContext(),"fake_cover_no");

        if (coverDialog != null && coverDialog.isShowing()) {
            // The cover from before the pause is still up, so no second one is stacked on it.
        } else if (fakecoverno == 1){
            showUnfortunatelyDialog();
        }else if (fakecoverno == 2){
            showFingerPrintDialog();
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each time the screen becomes visible, a new correct PIN is needed before onStop will
        // leave "Lock" alone.
        isCorrectPasswordEntered = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen without a correct PIN since onStart saves "Lock"="False".
        if(!isCorrectPasswordEntered){
            SavePreferences("Lock", "False");
        }
    }
}
