/*
 * Reads a new PIN and its confirmation. It saves the PIN under "pin" only when the PIN is exactly
 * four characters long and both fields match. Each failed check shows a toast and leaves both
 * fields as typed. On success it overwrites the old PIN, empties both fields and confirms with a
 * toast.
 */
package com.welsatra.applockchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.appthruster.utils.Utils;

/**
 * Change Password: the new 4-digit PIN, typed twice, replaces "pin".
 */
public class ChangePassFragment extends Fragment {

    EditText etNewPass, etConfirmPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_pass, container, false);
        etNewPass = (EditText) v.findViewById(R.id.et_new_pass);
        etConfirmPass = (EditText) v.findViewById(R.id.et_confirm_pass);
        v.findViewById(R.id.btn_change_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPass = etNewPass.getText().toString();
                // Only the length is checked here: "12345" and "123" both fail this test.
                if (newPass.length() != 4) {
                    Toast.makeText(getActivity(), "Enter a 4-digit PIN", Toast.LENGTH_SHORT).show();
                } else if (!newPass.equals(etConfirmPass.getText().toString())) {
                    Toast.makeText(getActivity(), "PINs do not match", Toast.LENGTH_SHORT).show();
                } else {
                    // Replaces the previous value under "pin" without asking for it first.
                    Utils.saveToUserDefaults(getActivity(), "pin", newPass);
                    // Both fields are emptied only on success, so a mismatch keeps the user's
                    // input for correction.
                    etNewPass.setText("");
                    etConfirmPass.setText("");
                    Toast.makeText(getActivity(), "Password changed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }
}
