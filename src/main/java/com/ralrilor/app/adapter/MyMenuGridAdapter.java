/*
 * Feeds a grid of menu entries: getCount and getItem read the caller's list as it stands, and
 * getView inflates my_menu_grid_item only for a new cell, caches its icon and name views in a
 * ViewHolder set as the cell's tag, and on every call fills both from the model at that position.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.MenuModel;

import java.util.List;

/**
 * Order menu grid: each cell shows the MenuModel's icon resource above its name. getItem returns
 * the model itself.
 */
public class MyMenuGridAdapter extends BaseAdapter {

    private Context context;
    private List<MenuModel> menuModels;

    public MyMenuGridAdapter(Context context, List<MenuModel> menuModels) {
        this.context = context;
        this.menuModels = menuModels;
    }

    @Override
    public int getCount() {
        return menuModels.size();
    }

    @Override
    public Object getItem(int position) {
        return menuModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        ImageView menu_icon;
        TextView menu_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells arrive with their holder already attached as the tag, so only new cells
        // pay for the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_menu_grid_item, null);
            holder.menu_icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuModel entity = menuModels.get(position);
        // getIcon must return a drawable resource id, since setImageResource loads by id.
        holder.menu_icon.setImageResource(entity.getIcon());
        holder.menu_name.setText(entity.getName());
        return convertView;
    }
}
