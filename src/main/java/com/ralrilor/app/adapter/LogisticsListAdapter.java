/*
 * Feeds a list widget of shipping companies: getCount and getItem read the caller's list as it
 * stands, and getView inflates logistics_list_item only when no recycled row is given, keeps the
 * row's name view in a ViewHolder stored as the row's tag, and fills it from the model at that
 * position.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.LogisticsModel;

import java.util.List;

/**
 * Shipping company list: one row per LogisticsModel showing the company name.
 */
public class LogisticsListAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsModel> logisticsModels;

    public LogisticsListAdapter(Context context, List<LogisticsModel> logisticsModels) {
        this.context = context;
        this.logisticsModels = logisticsModels;
    }

    @Override
    public int getCount() {
        return logisticsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return logisticsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        TextView logistics_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; otherwise the cached holder saves a
        // findViewById for every row shown.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.logistics_list_item, null);
            holder.logistics_name = (TextView) convertView.findViewById(R.id.logistics_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.logistics_name.setText(logisticsModels.get(position).getShipping_company_name());
        return convertView;
    }
}
