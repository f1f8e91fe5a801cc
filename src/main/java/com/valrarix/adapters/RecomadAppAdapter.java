/*
 * An ArrayAdapter of PackageInfiObj. AddAll replaces its contents, setSelected changes one item's
 * lock status and redraws, and getView fills each row. The icon comes from PackageManager by the
 * name stored in appsIcon.
 */
package com.valrarix.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.models.PackageInfiObj;
import com.welsatra.applockchat.R;

import java.util.ArrayList;

/**
 * Rows of apps in the order given: icon, name, size and a lock or unlock mark.
 */
public class RecomadAppAdapter extends ArrayAdapter<PackageInfiObj> {

    public RecomadAppAdapter(Context context) {
        super(context, R.layout.row_recomand_app);
    }

    public void AddAll(ArrayList<PackageInfiObj> list) {
        // Clears first, so the adapter holds only the new list.
        clear();
        addAll(list);
    }

    /**
     * Changes the PackageInfiObj held at that position, so any other collection holding the same
     * object sees the new status too.
     */
    public void setSelected(int position, boolean status) {
        getItem(position).setStatus(status);
        // Without this call, rows already on screen would keep the old lock mark.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_recomand_app, parent, false);
        }
        PackageInfiObj app = getItem(position);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        try {
            // appsIcon is passed as a package name. If that package is not installed, the row
            // shows no icon.
            ivIcon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(app.getAppsIcon()));
        } catch (PackageManager.NameNotFoundException e) {
            ivIcon.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getAppname());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getAppsSize());
        ((ImageView) convertView.findViewById(R.id.iv_lock)).setImageResource(app.status ? R.drawable.lock : R.drawable.unlock);
        return convertView;
    }
}
