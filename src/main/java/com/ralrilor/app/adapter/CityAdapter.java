/*
 * Adapts a list of AmapCityModel to grid cells inflated from city_item, each showing the city
 * name. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.AmapCityModel;

import java.util.List;

/**
 * Hot-city grid: one cell per AmapCityModel showing its name. getItem returns the model itself.
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<AmapCityModel> cityModels;

    public CityAdapter(Context context, List<AmapCityModel> cityModels) {
        this.context = context;
        // The list is kept by reference, not copied, so a caller that edits it must call
        // notifyDataSetChanged; a null list fails in getCount.
        this.cityModels = cityModels;
    }

    @Override
    public int getCount() {
        return cityModels.size();
    }

    @Override
    public Object getItem(int position) {
        return cityModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position.
        return 0;
    }

    static class ViewHolder {
        TextView city_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.city_item, null);
            holder.city_name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, outside the branch, so a recycled cell never keeps the previous
        // city's name.
        holder.city_name.setText(cityModels.get(position).getName());
        return convertView;
    }
}
