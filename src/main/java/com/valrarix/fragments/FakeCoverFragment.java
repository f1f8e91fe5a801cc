/*
 * Lets the user choose one of three lock-cover modes, stored as the integer preference
 * "fake_cover_no" (0 none, 1 fake cover, 2 fingerprint), and marks the chosen row with an
 * indicator image. onCreateView inflates the layout, may start an interstitial ad load, and then
 * calls Init, which wires the three rows and shows the saved choice. The first row saves 0 at
 * once. The other two rows open dialogs: one saves 1 only after a leftward swipe on its close
 * button, the other saves 2 only after two taps on the fingerprint image within two seconds. Every
 * change to indicator visibility goes through setFakeCoverRight.
 */
package com.valrarix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welsatra.applockchat.R;
import com.welsatra.applockchat.ToastAdListener;
import com.appthruster.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrarix.extra.CustomTextView;

import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 */
public class FakeCoverFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    LinearLayout linerNoFake, linerFake, linerFingerPrint;
    ImageView ivRightNoFake, ivRightFake, ivRightFinger;
    /**
     * Touch coordinates from the swipe gesture in the fake-cover dialog; only the x values are
     * compared, and the y values are recorded but never read.
     */
    float x1, x2, y1, y2;
    /**
     * Holds the frame animation started each time the fingerprint dialog opens.
     */
    private AnimationDrawable frameAnimation;
    /**
     * Arms the two-tap confirmation in the fingerprint dialog; each tap sets it and a delayed task
     * clears it 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce;
    private InterstitialAd interstitialAds;

    public FakeCoverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fake_cover, container, false);
        mContext = getActivity();
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, and the ad is requested for 0 and 1, so roughly two of
        // every three openings load an ad.
        int r=random.nextInt(3);
        if (r!=2)
        {
            firsttimeloadad();
        }


        Init(v);
        return v;
    }

    private void Init(View v) {
        linerNoFake = (LinearLayout) v.findViewById(R.id.liner_no_fake);
        linerFake = (LinearLayout) v.findViewById(R.id.liner_fake);
        linerFingerPrint = (LinearLayout) v.findViewById(R.id.liner_finger_print);
        ivRightNoFake = (ImageView) v.findViewById(R.id.iv_right_no_fake);
        ivRightFake = (ImageView) v.findViewById(R.id.iv_right_fake);
        ivRightFinger = (ImageView) v.findViewById(R.id.iv_finger_print);
        linerNoFake.setOnClickListener(this);
        linerFake.setOnClickListener(this);
        linerFingerPrint.setOnClickListener(this);
        // Reads the stored choice so the indicator matches it when the fragment is shown.
        int getfakecover = Utils.getIntegerFromUserDefaults(getActivity(), "fake_cover_no");
        setFakeCoverRight(getfakecover);
    }

    /**
     * Makes exactly one indicator visible for 0, 1 or 2; any other value leaves the visibilities
     * as they were inflated or last set.
     */
    private void setFakeCoverRight(int number) {
        switch (number) {
            case 0:
                ivRightNoFake.setVisibility(View.VISIBLE);
                ivRightFake.setVisibility(View.GONE);
                ivRightFinger.setVisibility(View.GONE);
                break;
            case 1:
                ivRightNoFake.setVisibility(View.GONE);
                ivRightFake.setVisibility(View.VISIBLE);
                ivRightFinger.setVisibility(View.GONE);
                break;
            case 2:
                ivRightNoFake.setVisibility(View.GONE);
                ivRightFake.setVisibility(View.GONE);
                ivRightFinger.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liner_no_fake:
                // Choosing no cover is saved immediately, without a confirmation dialog.
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_cover_no", 0);
                setFakeCoverRight(0);
                break;
            case R.id.liner_fake:
                showUnfortunatelyDialog();
                break;
            case R.id.liner_finger_print:
                showFingerPrintDialog();
                break;
        }
    }

    private void showUnfortunatelyDialog() {
        // Builds the confirmation dialog for the fake cover; mode 1 is saved only from the touch
        // listener on its close button.
        final Dialog unfortunatelyDialog = new Dialog(getActivity());
        unfortunatelyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unfortunatelyDialog.setContentView(R.layout.dialog_set_fake_cover);
        unfortunatelyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unfortunatelyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unfortunatelyDialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout) unfortunatelyDialog.findViewById(R.id.lin_mainview);
        CustomTextView btnClose = (CustomTextView) unfortunatelyDialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without a swipe re-applies the stored value, so the indicators keep
                // matching what is persisted.
                int no = Utils.getIntegerFromUserDefaults(getActivity(), "fake_cover_no");
                setFakeCoverRight(no);
                unfortunatelyDialog.dismiss();
            }
        });
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = motionEvent.getX();
                        y1 = motionEvent.getY();
                        // Moves the start point 50 px left, so a swipe counts only if the finger
                        // lifts more than 50 px left of where it pressed. For example, pressing at
                        // x=200 gives x1=150; lifting at 120 saves 1, while lifting at 160 reports
                        // that the cover isn't set.
                        x1 = x1 - 50;
                        break;

                    case MotionEvent.ACTION_UP:
                        x2 = motionEvent.getX();
                        y2 = motionEvent.getY();
                        //right to left swipe
                        if (x1 > x2) {
                            setFakeCoverRight(1);
                            Utils.saveIntegerToUserDefaults(getActivity(), "fake_cover_no", 1);
                            Toast.makeText(getActivity(), "Successfully set Fake cover", Toast.LENGTH_LONG).show();
                            unfortunatelyDialog.dismiss();
                        } else {
                            int no = Utils.getIntegerFromUserDefaults(getActivity(), "fake_cover_no");
                            setFakeCoverRight(no);
                            unfortunatelyDialog.dismiss();
                            Toast.makeText(getActivity(), "Fake cover isn't set", Toast.LENGTH_LONG).show();
                        }
                        break;

                }
                // Returning false lets the button keep handling the event itself, so a plain tap
                // can also reach the click listener.
                return false;
            }
        });
        unfortunatelyDialog.show();
    }

    private void showFingerPrintDialog() {
        final Dialog fingerPrintDialog = new Dialog(getActivity());
        fingerPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fingerPrintDialog.setContentView(R.layout.dialog_finger_print);
        Window window = fingerPrintDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fingerPrintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        fingerPrintDialog.setCanceledOnTouchOutside(false);

        final ImageView iv_icon = (ImageView) fingerPrintDialog.findViewById(R.id.imageView1);
        final ImageView iv_icon2 = (ImageView) fingerPrintDialog.findViewById(R.id.imageView2);

        // play finger print animation
        frameAnimation = (AnimationDrawable) iv_icon2.getBackground();
        // The cast requires imageView2's background in the dialog layout to be an
        // AnimationDrawable; any other drawable throws a ClassCastException here.
        frameAnimation.start();

        final Animation firstAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_img);
        final Animation secondAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_img_2);

        firstAnim.setFillAfter(false);
        firstAnim.reset();
        // When the first animation ends it restarts the second, and the second's listener restarts
        // the first, so the two alternate for as long as they keep running.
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

        iv_icon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap while the flag is still armed confirms the choice: it saves 2, updates the
                // indicators and closes the dialog.
                if (doubleBackToExitPressedOnce) {
                    setFakeCoverRight(2);
                    Utils.saveIntegerToUserDefaults(getActivity(), "fake_cover_no", 2);
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_set_fingerprint), Toast.LENGTH_SHORT).show();
                    fingerPrintDialog.dismiss();
                }

                // Every tap re-arms the flag and posts its reset 2000 ms later. Taps at 0 s and
                // 1.5 s therefore confirm, while taps at 0 s and 2.5 s do not, because the reset
                // has already run.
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
        fingerPrintDialog.show();
    }
    public void firsttimeloadad() {
        // The ad is built with the application context rather than the activity.
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequestI = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequestI);
        // The listener is attached after loadAd is called, and onAdLoaded shows the ad as soon as
        // it is ready, with no further user action.
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load is passed to the base listener only, and nothing else happens.
                super.onAdFailedToLoad(i);


            }
        });
    }
}
