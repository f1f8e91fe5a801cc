/*
 * Shows two checkboxes bound to stored settings. Each box's state is read from storage when the
 * view is created, and each change is written straight back. Sound is an integer in the Utils user
 * defaults; vibrate is a string in the "pref" SharedPreferences file.
 */
package com.welsatra.applockchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.appthruster.utils.Utils;

/**
 * Settings: key sound ("param_valid_sound", 0 on, 1 off) and vibrate on a wrong PIN ("Vibrate" =
 * "Yes" or "No" in the "pref" file that NewActivity1 reads).
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        final SharedPreferences pref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        CheckBox cbSound = (CheckBox) v.findViewById(R.id.cb_sound);
        CheckBox cbVibrate = (CheckBox) v.findViewById(R.id.cb_vibrate);
        // The box is checked only for a stored 0; any other value, 1 included, leaves sound
        // unchecked.
        cbSound.setChecked(Utils.getFromUserDefaults1(getActivity(), "param_valid_sound") == 0);
        // A missing key gives "", so vibrate starts unchecked. The comparison ignores case, so
        // "yes" also counts as on.
        cbVibrate.setChecked(pref.getString("Vibrate", "").equalsIgnoreCase("Yes"));
        // The listeners are attached after the initial setChecked calls, so loading the stored
        // state is not written back as a change.
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.saveIntegerToUserDefaults(getActivity(), "param_valid_sound", isChecked ? 0 : 1);
            }
        });
        cbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes the value synchronously before returning.
                pref.edit().putString("Vibrate", isChecked ? "Yes" : "No").commit();
            }
        });
        return v;
    }
}
