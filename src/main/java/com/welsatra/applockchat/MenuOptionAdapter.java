/*
 * Renders drawer menu entries into rows inflated from row_menu_option. Each OptionMenu supplies a
 * drawable resource id and a title text.
 */
package com.welsatra.applockchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appthruster.object.OptionMenu;

/**
 * The left drawer's rows: an icon and a title each.
 */
public class MenuOptionAdapter extends ArrayAdapter<OptionMenu> {

    public MenuOptionAdapter(Context context) {
        super(context, R.layout.row_menu_option);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers no recycled view. A recycled row keeps
            // its old content until both the icon and the title are set again below, so every
            // field must be set on each call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu_option, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
        ivIcon.setImageResource(getItem(position).resource);
        tvTitle.setText(getItem(position).title);
        return convertView;
    }
}
