package com.valrarix.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.models.PackageInfiObj;
import com.welsatra.applockchat.R;

import java.util.ArrayList;

/**
 * Rows of apps in the order given: icon, name, size and a lock or unlock mark.
 */
public class RecomadAppAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PackageInfiObj> mList = new ArrayList<>();

    public RecomadAppAdapter(Context context) {
        this.mContext = context;
    }

    public void AddAll(ArrayList<PackageInfiObj> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelected(int position, boolean status) {
        mList.get(position).setStatus(status);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PackageInfiObj getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_recomand_app, parent, false);
        }
        PackageInfiObj app = getItem(position);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        try {
            ivIcon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(app.getAppsIcon()));
        } catch (PackageManager.NameNotFoundException e) {
            ivIcon.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getAppname());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getAppsSize());
        ((ImageView) convertView.findViewById(R.id.iv_lock)).setImageResource(app.status ? R.drawable.lock : R.drawable.unlock);
        return convertView;
    }
}
