/*
 * Lets the user pick one of six launcher icons for the app and marks the current pick with a check
 * image. The chosen index, 0 to 5, is stored under the key "fake_icon_no" through Utils. Init
 * reads it to place the checkmark, and onClick writes it after switching components. A switch
 * turns on one of six launcher components, FirstActivity_default or FirstActivity_app1 to app5,
 * and turns off the other five through PackageManager. A click may also start loading an
 * interstitial ad, which firsttimeloadad shows once it has loaded.
 */
package com.valrarix.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsatra.applockchat.R;
import com.welsatra.applockchat.ToastAdListener;
import com.appthruster.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Acts as the click listener for all six icon rows and tells them apart by view id in onClick.
 */
public class ReplaceAppIconFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Check images, one per row: ivRight1 goes with row 1 and stored index 0, up to ivRight6 with
     * index 5.
     */
    ImageView ivRight1, ivRight2, ivRight3, ivRight4, ivRight5, ivRight6;
    /**
     * Tappable rows, liner_icon1 to liner_icon6 in the layout, which map to indices 0 to 5.
     */
    LinearLayout linearApp1, linearApp2, linearApp3, linearApp4, linearApp5, linearApp6;
    /**
     * Public and static, so every instance shares it. It is reassigned from the host activity on
     * each click, before any component name is built from it.
     */
    public static String PACKAGE_NAME;
    /**
     * Holds the most recent interstitial; each firsttimeloadad call replaces it with a new object.
     */
    private InterstitialAd interstitialAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_replace_appicon, container, false);
        mContext = getActivity();
        Init(v);
        return v;
    }

    /**
     * Binds the rows and check images, registers the click handler, then restores the checkmark
     * from the saved index. Binding must come first because setRight writes to the image fields,
     * which are null until then.
     */
    private void Init(View v) {
        linearApp1 = (LinearLayout) v.findViewById(R.id.liner_icon1);
        linearApp2 = (LinearLayout) v.findViewById(R.id.liner_icon2);
        linearApp3 = (LinearLayout) v.findViewById(R.id.liner_icon3);
        linearApp4 = (LinearLayout) v.findViewById(R.id.liner_icon4);
        linearApp5 = (LinearLayout) v.findViewById(R.id.liner_icon5);
        linearApp6 = (LinearLayout) v.findViewById(R.id.liner_icon6);

        ivRight1 = (ImageView) v.findViewById(R.id.iv_right1);
        ivRight2 = (ImageView) v.findViewById(R.id.iv_right2);
        ivRight3 = (ImageView) v.findViewById(R.id.iv_right3);
        ivRight4 = (ImageView) v.findViewById(R.id.iv_right4);
        ivRight5 = (ImageView) v.findViewById(R.id.iv_right5);
        ivRight6 = (ImageView) v.findViewById(R.id.iv_right6);


        // All six rows share this fragment as their listener, so any row added or removed must
        // also be handled in the switch in onClick.
        linearApp1.setOnClickListener(this);
        linearApp2.setOnClickListener(this);
        linearApp3.setOnClickListener(this);
        linearApp4.setOnClickListener(this);
        linearApp5.setOnClickListener(this);
        linearApp6.setOnClickListener(this);

        // Reads the saved icon index, which only onClick writes. Before the first pick it is
        // whatever Utils returns for the key, and setRight leaves the layout's own visibilities
        // alone if that value is outside 0 to 5.
        int geticonno = Utils.getIntegerFromUserDefaults(getActivity(), "fake_icon_no");
        setRight(geticonno);
    }

    /**
     * Shows only the check image for the given index and hides the other five with GONE, so they
     * take no space. For example, 3 leaves ivRight4 as the only visible check.
     */
    private void setRight(int number) {
        switch (number) {
            case 0:
                ivRight1.setVisibility(View.VISIBLE);
                ivRight2.setVisibility(View.GONE);
                ivRight3.setVisibility(View.GONE);
                ivRight4.setVisibility(View.GONE);
                ivRight5.setVisibility(View.GONE);
                ivRight6.setVisibility(View.GONE);
                break;
            case 1:
                ivRight1.setVisibility(View.GONE);
                ivRight2.setVisibility(View.VISIBLE);
                ivRight3.setVisibility(View.GONE);
                ivRight4.setVisibility(View.GONE);
                ivRight5.setVisibility(View.GONE);
                ivRight6.setVisibility(View.GONE);
                break;
            case 2:
                ivRight1.setVisibility(View.GONE);
                ivRight2.setVisibility(View.GONE);
                ivRight3.setVisibility(View.VISIBLE);
                ivRight4.setVisibility(View.GONE);
                ivRight5.setVisibility(View.GONE);
                ivRight6.setVisibility(View.GONE);
                break;
            case 3:
                ivRight1.setVisibility(View.GONE);
                ivRight2.setVisibility(View.GONE);
                ivRight3.setVisibility(View.GONE);
                ivRight4.setVisibility(View.VISIBLE);
                ivRight5.setVisibility(View.GONE);
                ivRight6.setVisibility(View.GONE);
                break;

            case 4:
                ivRight1.setVisibility(View.GONE);
                ivRight2.setVisibility(View.GONE);
                ivRight3.setVisibility(View.GONE);
                ivRight4.setVisibility(View.GONE);
                ivRight5.setVisibility(View.VISIBLE);
                ivRight6.setVisibility(View.GONE);
                break;
            case 5:
                ivRight1.setVisibility(View.GONE);
                ivRight2.setVisibility(View.GONE);
                ivRight3.setVisibility(View.GONE);
                ivRight4.setVisibility(View.GONE);
                ivRight5.setVisibility(View.GONE);
                ivRight6.setVisibility(View.VISIBLE);
                break;

            // For an index outside 0 to 5 every visibility stays as it was, so an earlier
            // checkmark stays on screen.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // nextInt(3) yields 0, 1 or 2, and only 2 skips the ad. About two clicks in three
        // therefore start an ad load, and the load begins before the icon switch below.
        Random random = new Random();
        int i =random.nextInt(3);
        if (i != 2) {
            firsttimeloadad();
        }

        PACKAGE_NAME = getActivity().getPackageName();
        // Each case enables one launcher component and disables the other five, with the enable
        // issued last. It then moves the checkmark and saves the index. DONT_KILL_APP tells the
        // package manager not to kill the running app while the state changes.
        switch (view.getId()) {
            // Row 1 (index 0) restores the default component and disables app1 to app5.
            case R.id.liner_icon1:
                // The system keeps the enabled state set here, so the choice outlasts this screen
                // and app restarts. The saved index only mirrors that state for the checkmark.
                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                // The checkmark and the save run only after every component call in the case, so
                // both reflect a switch that has already been applied.
                setRight(0);
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 0);
                break;
            // Component suffixes are offset by one from the rows. Row 2 (index 1) enables
            // FirstActivity_app1, and in the same way row n enables app(n-1), up to row 6 and
            // app5.
            case R.id.liner_icon2:
                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // The checkmark and saved index follow the row, not the component suffix, so index
                // 1 here goes with app1 just as index 0 goes with default.
                setRight(1);
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 1);
                break;

            // Row 3 (index 2) disables default, app1, app3, app4 and app5, then enables app2.
            case R.id.liner_icon3:
                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                setRight(2);
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 2);
                break;

            // Row 4 (index 3) disables default, app1, app2, app4 and app5, then enables app3. Each
            // case names the same six components in its own order.
            case R.id.liner_icon4:

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                setRight(3);
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 3);
                break;

            // Row 5 (index 4) disables default, app1, app2, app3 and app5, then enables app4.
            case R.id.liner_icon5:

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                setRight(4);
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 4);
                break;

            // Row 6 (index 5) disables app4 before app3, unlike the other cases. The order among
            // the disables does not change the result, since only app5 ends up enabled.
            case R.id.liner_icon6:

                getActivity().getPackageManager().setComponentEnabledSetting(new ComponentName(
                                PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_default")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app1")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app2")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app4")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app3")),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                getActivity().getPackageManager().setComponentEnabledSetting(
                        new ComponentName(PACKAGE_NAME, (PACKAGE_NAME + ".FirstActivity_app5")),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                setRight(5);
                // If a setComponentEnabledSetting call above throws, the exception leaves this
                // method and the index is not saved.
                Utils.saveIntegerToUserDefaults(getActivity(), "fake_icon_no", 5);
                break;

        }

    }

    /**
     * Builds a fresh interstitial from the application context, using the ad unit id in
     * R.string.intersial_id, and starts loading it. The listener shows the ad once loading
     * completes, so the click handler does not wait for it.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAds.loadAd(adRequest);
        // The listener is attached right after loadAd is called. It extends ToastAdListener, and
        // both overrides call through to it first.
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again, so show is only called on an ad that has loaded.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure only the superclass handling runs: nothing is retried and nothing is
                // shown.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

}
