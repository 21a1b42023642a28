/*
 * Shows IncomeInfo entries one per income_info_item row, with name, pay time and amount, reusing
 * recycled rows through a ViewHolder kept in the view's tag.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.IncomeInfo;

import java.util.List;

public class IncomeInfoAdapter extends BaseAdapter {
	
	private Context context;
	
	private ViewHolder holder;
	/**
	 * Held by reference, so changes the caller makes to this list show up once the adapter is told
	 * to refresh.
	 */
	private List<IncomeInfo> addModels;
	
	public IncomeInfoAdapter(Context context,List<IncomeInfo> addModels) {
		this.addModels = addModels;
		this.context = context;
	}
	@Override
	public int getCount() {
		return addModels.size();
	}
	@Override
	public Object getItem(int position) {
		return addModels.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so row ids carry no meaning here.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.income_info_item, null);
			holder.income_name = (TextView) convertView.findViewById(R.id.income_name);
			holder.income_time = (TextView) convertView.findViewById(R.id.income_time);
			holder.income_number = (TextView) convertView.findViewById(R.id.income_number);
			// Tagging the row with its holder lets later calls with this recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		IncomeInfo entity = addModels.get(position);

		holder.income_name.setText(entity.getName());
		holder.income_time.setText(entity.getPay_time());
		// The amount is always shown with a leading plus sign by string concatenation, e.g. total
		// 88.5 shows as +88.5.
		holder.income_number.setText("+"+entity.getTotal());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView income_name;
		TextView income_time;
		TextView income_number;
	}

}
