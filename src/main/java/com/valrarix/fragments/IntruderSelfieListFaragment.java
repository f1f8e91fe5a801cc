/*
 * Shows the recorded intruder pictures in a grid. Each row shows the app label, the time text and
 * a center-cropped thumbnail loaded by Glide. onResume reads all rows from MediaDB and refills the
 * adapter, and the "no selfie" text shows when there are none. The hacks field is the same list
 * the grid shows, so a tap sends the whole list plus the tapped index to
 * IntruderSelefieFullScreenImage. The full-screen screen then opens on the matching picture, in
 * the same order.
 */
package com.valrarix.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.bumptech.glide.Glide;
import com.valrarix.IntruderSelefieFullScreenImage;
import com.welsatra.applockchat.R;

import java.util.ArrayList;

/**
 * Intruder Selfie: the recorded pictures, newest first. A tap opens them full screen; the list is
 * read again whenever the screen comes back.
 */
public class IntruderSelfieListFaragment extends Fragment {

    GridView gridSelfie;
    TextView tvNoSelfie;
    /**
     * Replaced on every resume. The click listener reads this field, so it always sends the latest
     * list.
     */
    ArrayList<Hack> hacks = new ArrayList<>();
    SelfieAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intruder_selfie, container, false);
        gridSelfie = (GridView) v.findViewById(R.id.grid_selfie);
        tvNoSelfie = (TextView) v.findViewById(R.id.tv_no_selfie);
        mAdapter = new SelfieAdapter();
        gridSelfie.setAdapter(mAdapter);
        gridSelfie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), IntruderSelefieFullScreenImage.class);
                // ArrayList and Hack are both Serializable, so the whole list fits in one extra.
                intent.putExtra("HackData", hacks);
                intent.putExtra("Position", position);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Reading here, not in onCreateView, picks up pictures taken or deleted while this screen was
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        MediaDB mediaDB = new MediaDB(getActivity());
        mediaDB.open();
        hacks = mediaDB.getHacks();
        mediaDB.close();
        // The empty-state text shows only when the table has no rows.
        tvNoSelfie.setVisibility(hacks.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing first keeps rows from doubling on each resume.
        mAdapter.clear();
        mAdapter.addAll(hacks);
    }

    private class SelfieAdapter extends ArrayAdapter<Hack> {

        SelfieAdapter() {
            // Built in onCreateView, when the fragment is attached, so getActivity is non-null
            // here.
            super(getActivity(), R.layout.row_intruder_selfie);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_intruder_selfie, parent, false);
            }
            Hack hack = getItem(position);
            // Stays blank when the recorded package is no longer installed.
            String appName = "";
            try {
                PackageManager pm = getActivity().getPackageManager();
                appName = pm.getApplicationLabel(pm.getApplicationInfo(hack.getApp(), 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) convertView.findViewById(R.id.tv_selfie_app)).setText(appName);
            ((TextView) convertView.findViewById(R.id.tv_selfie_date)).setText(hack.getTimestamp());
            Glide.with(getActivity()).load("file://" + hack.getPath()).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_selfie));
            return convertView;
        }
    }
}
