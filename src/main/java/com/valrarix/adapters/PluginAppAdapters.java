/*
 * An ArrayAdapter of PluginAppObj that inflates row_plugin_app and fills its icon, name and
 * description for each row.
 */
package com.valrarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.models.PluginAppObj;
import com.welsatra.applockchat.R;

import java.util.ArrayList;

/**
 * Rows of plugin apps: icon, name and description.
 */
public class PluginAppAdapters extends ArrayAdapter<PluginAppObj> {

    public PluginAppAdapters(Context context) {
        // The layout id passed to super is not used to build rows, because getView inflates its
        // own.
        super(context, R.layout.row_plugin_app);
    }

    /**
     * Appends without clearing, so calling it twice shows each item twice.
     */
    public void AddAll(ArrayList<PluginAppObj> list) {
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, and inflates only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_plugin_app, parent, false);
        }
        // getIcon is a drawable resource id, so setImageResource loads it directly.
        PluginAppObj app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_plugin_icon)).setImageResource(app.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_plugin_name)).setText(app.getName());
        ((TextView) convertView.findViewById(R.id.tv_plugin_description)).setText(app.getDescription());
        return convertView;
    }
}
