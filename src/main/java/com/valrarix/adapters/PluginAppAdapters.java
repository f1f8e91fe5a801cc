package com.valrarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.models.PluginAppObj;
import com.welsatra.applockchat.R;

import java.util.ArrayList;

/**
 * Rows of plugin apps: icon, name and description.
 */
public class PluginAppAdapters extends BaseAdapter {

    private Context mContext;
    private ArrayList<PluginAppObj> mList = new ArrayList<>();

    public PluginAppAdapters(Context context) {
        this.mContext = context;
    }

    public void AddAll(ArrayList<PluginAppObj> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PluginAppObj getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_plugin_app, parent, false);
        }
        PluginAppObj app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_plugin_icon)).setImageResource(app.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_plugin_name)).setText(app.getName());
        ((TextView) convertView.findViewById(R.id.tv_plugin_description)).setText(app.getDescription());
        return convertView;
    }
}
