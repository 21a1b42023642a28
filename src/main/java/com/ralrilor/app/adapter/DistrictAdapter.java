/*
 * Adapts a list of CityByDistrictModel to cells inflated from district_item, each showing the
 * district name. A new cell gets a ViewHolder in its tag and a recycled one hands it back, so the
 * lookup by id runs once per cell.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.CityByDistrictModel;

import java.util.List;

/**
 * District grid of the area popup: one cell per CityByDistrictModel showing its name. getItem
 * returns the model itself.
 */
public class DistrictAdapter extends BaseAdapter {

    private Context context;
    private List<CityByDistrictModel> districtModels;

    public DistrictAdapter(Context context, List<CityByDistrictModel> districtModels) {
        this.context = context;
        // Holds the caller's list without copying it; changes show after notifyDataSetChanged, and
        // a null list throws in getCount.
        this.districtModels = districtModels;
    }

    @Override
    public int getCount() {
        return districtModels.size();
    }

    @Override
    public Object getItem(int position) {
        return districtModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for all positions, as in CityAdapter.
        return 0;
    }

    static class ViewHolder {
        TextView district_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.district_item, null);
            holder.district_name = (TextView) convertView.findViewById(R.id.district_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so each cell shows the name at its own position.
        holder.district_name.setText(districtModels.get(position).getName());
        return convertView;
    }
}
