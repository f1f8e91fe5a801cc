/*
 * Shows four radio buttons and keeps "valid_teme" equal to the index of the checked one. On
 * create, the stored index checks its button before the listener is attached, so that first check
 * saves nothing. Each later change looks up the checked id in THEME_IDS and stores its position.
 * An index never saved reads as 0, which checks the first theme.
 */
package com.welsatra.applockchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.appthruster.utils.Utils;

/**
 * Change Theme: the four keypad themes, theme_no1 to theme_no4, stored as "valid_teme" 0 to 3.
 */
public class ChaneThemeFragment extends Fragment {

    /**
     * Array order sets the stored value: rb_theme1 is 0 and rb_theme4 is 3.
     */
    private static final int[] THEME_IDS = {R.id.rb_theme1, R.id.rb_theme2, R.id.rb_theme3, R.id.rb_theme4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_theme, container, false);
        RadioGroup rgTheme = (RadioGroup) v.findViewById(R.id.rg_theme);
        ((RadioButton) v.findViewById(THEME_IDS[Utils.getFromUserDefaults1(getActivity(), "valid_teme")])).setChecked(true);
        rgTheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the button id into its index. Checking rb_theme3 stores 2.
                for (int i = 0; i < THEME_IDS.length; i++) {
                    if (THEME_IDS[i] == checkedId) {
                        Utils.saveIntegerToUserDefaults(getActivity(), "valid_teme", i);
                    }
                }
            }
        });
        return v;
    }
}
