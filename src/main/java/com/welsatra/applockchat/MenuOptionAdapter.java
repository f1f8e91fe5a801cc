package com.welsatra.applockchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appthruster.object.OptionMenu;

import java.util.ArrayList;

/**
 * The left drawer's rows: an icon and a title each.
 */
public class MenuOptionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OptionMenu> listOptionMenu = new ArrayList<>();

    public MenuOptionAdapter(Context context) {
        this.mContext = context;
    }

    public void addAll(ArrayList<OptionMenu> options) {
        listOptionMenu.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listOptionMenu.size();
    }

    @Override
    public OptionMenu getItem(int position) {
        return listOptionMenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_menu_option, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
        ivIcon.setImageResource(getItem(position).resource);
        tvTitle.setText(getItem(position).title);
        return convertView;
    }
}
