/*
 * Shows a fixed list of three companion apps and opens each one's store page when it is tapped.
 * onCreateView records the connectivity status and then calls Init, which builds the list locally,
 * hands it to the adapter and sets the click handler.
 */
package com.valrarix.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsatra.applockchat.ConnectionDetector;
import com.welsatra.applockchat.R;
import com.welsatra.applockchat.SquareImageView;
import com.valrarix.adapters.PluginAppAdapters;
import com.valrarix.models.PluginAppObj;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class PluginFragment extends Fragment {

    ImageView imagTheme;
    SquareImageView imagWallPaper;
    private Context mContext;
    ConnectionDetector cd;
    ListView pluginList;
    /**
     * Set once in onCreateView from ConnectionDetector; nothing in this class reads it afterwards.
     */
    Boolean isInternetPresent = false;
    PluginAppAdapters mAdapters;

    public PluginFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_plugin, container, false);
        mContext = getActivity();

        cd = new ConnectionDetector(getActivity());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        Init(v);
        return v;
    }

    private void Init(View v) {
        pluginList = (ListView) v.findViewById(R.id.list_plugin_app);
        mAdapters = new PluginAppAdapters(mContext);
        pluginList.setAdapter(mAdapters);
        // Declared final so the click listener can index it. The clicked position maps to this
        // list only while the adapter shows the items in the order they were added.
        final ArrayList<PluginAppObj> pluginAppObjs = new ArrayList<>();
        pluginAppObjs.add(new PluginAppObj("Secret Lock Screen", R.drawable.ic_app1, "com.secretapplock.lockscreen", "Customize your lock screen wallpaper with Secret Lock screen!"));
        pluginAppObjs.add(new PluginAppObj("Delete Media Recovery", R.drawable.ic_app2, "com.secretapplock.deletemediarecovery", "Recover your deleted all type files."));
        pluginAppObjs.add(new PluginAppObj("HD Gallery", R.drawable.ic_app3, "com.secretapplock.hdgallery", "HD Gallery is a powerful iPhone type Gallery."));
        mAdapters.AddAll(pluginAppObjs);
        pluginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the Play Store details address from the item's package name. ACTION_VIEW
                // then lets the system pick an app that can open it.
                String url = "https://play.google.com/store/apps/details?id=" + pluginAppObjs.get(i).getAppsPackagename();
                Intent ii = new Intent(Intent.ACTION_VIEW);
                ii.setData(Uri.parse(url));
                startActivity(ii);
            }
        });
    }

    /**
     * Adds no behaviour beyond the superclass, so the list is not refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
