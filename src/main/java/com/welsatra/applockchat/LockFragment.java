/*
 * Builds the app lock list from every package that has a launcher activity, merged with the lock
 * states saved under "string_hashmap". Each package appears once. A saved PackageInfiObj is reused
 * when present, so its status survives, while name, package, icon key and size are refreshed from
 * the package manager. A tap flips the app's status, updates the adapter row, and writes the whole
 * map back through Utils.SaveData; that is the same entry GetData reads on the next start.
 */
package com.welsatra.applockchat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.appthruster.utils.Utils;
import com.valrarix.RecomandAppActivity;
import com.valrarix.adapters.RecomadAppAdapter;
import com.valrarix.models.PackageInfiObj;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The App Lock list: every launcher app with its lock state from "string_hashmap". A tap locks or
 * unlocks the app and stores the map.
 */
public class LockFragment extends Fragment {

    ListView lvApps;
    RecomadAppAdapter mAdapter;
    ArrayList<PackageInfiObj> mPackInfolist = new ArrayList<>();
    HashMap<String, PackageInfiObj> lockMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lock, container, false);
        lvApps = (ListView) v.findViewById(R.id.list_lock_apps);
        mAdapter = new RecomadAppAdapter(getActivity());
        lvApps.setAdapter(mAdapter);

        // Nothing stored yet can leave the map null. An empty map then gives every app a fresh
        // PackageInfiObj.
        lockMap = RecomandAppActivity.GetData(Utils.getFromUserDefaults(getActivity(), "string_hashmap"));
        if (lockMap == null) {
            lockMap = new HashMap<>();
        }
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Matches activities with action MAIN and category LAUNCHER. A package with several such
        // activities is returned several times.
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        ArrayList<String> packages = new ArrayList<>();
        for (ResolveInfo info : pkgAppsList) {
            String packageName = info.activityInfo.packageName;
            // packages records names already added, so a package with two launcher activities
            // still gets one row.
            if (packages.contains(packageName)) {
                continue;
            }
            packages.add(packageName);
            PackageInfiObj po = lockMap.containsKey(packageName) ? lockMap.get(packageName) : new PackageInfiObj();
            po.setAppname(info.activityInfo.applicationInfo.loadLabel(pm).toString());
            po.setAppsPackagename(packageName);
            po.setAppsIcon(packageName);
            // Size is in whole megabytes by integer division of the APK length. For example,
            // 5,500,000 bytes / 1024 = 5371, then / 1024 = 5, shown as "5 MB". Anything under 1 MB
            // shows "0 MB".
            po.setAppsSize(new File(info.activityInfo.applicationInfo.publicSourceDir).length() / 1024L / 1024L + " MB");
            mPackInfolist.add(po);
        }
        mAdapter.AddAll(mPackInfolist);

        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A stored 0 means sound is on, matching the settings screen, which stores 0 when
                // its box is checked. Completion is handed to Utils.releasePlayer.
                if (Utils.getFromUserDefaults1(getActivity(), "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.lock_sound);
                    mp.setOnCompletionListener(Utils.releasePlayer);
                    mp.start();
                }
                // The list position indexes mPackInfolist directly. This relies on the adapter
                // keeping the order in which AddAll received the objects.
                PackageInfiObj op = mPackInfolist.get(position);
                boolean lock = !op.status;
                Toast.makeText(getActivity(), op.getAppname() + (lock ? " Locked" : " Unlocked"), Toast.LENGTH_SHORT).show();
                mAdapter.setSelected(position, lock);
                op.setStatus(lock);
                // Putting the object under its package name also adds apps that had no saved
                // entry, so the stored map grows as apps are toggled. The whole map is saved on
                // every tap.
                lockMap.put(op.getAppsPackagename(), op);
                Utils.SaveData(getActivity(), lockMap);
            }
        });
        return v;
    }
}
