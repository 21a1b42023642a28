/*
 * Shows saved orders from MeCollectOrderModel entries, one me_collect_order_item row each, with
 * id, date, image, title, two info lines and a hosting status label. Rows are recycled through a
 * ViewHolder kept in the view's tag, and remove deletes an entry by index from the shared list and
 * redraws.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.MeCollectOrderModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeCollectOrderAdapter extends BaseAdapter {
	
	private Context context;
	private FinalBitmap fb;

	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	private List<MeCollectOrderModel> addModels;
	
	public MeCollectOrderAdapter(Context context,List<MeCollectOrderModel> addModels) {
		this.addModels = addModels;
		this.context = context;
		this.fb = FinalBitmap.create(context);
	}
	@Override
	public int getCount() {
		return addModels.size();
	}
	public void remove(int position){
		// Removes by index through the int overload of List.remove, so later entries move up one
		// place; notifyDataSetChanged then redraws the list.
		addModels.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return addModels.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids do not identify entries.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.me_collect_order_item, null);
			holder.order_id_tv = (TextView) convertView.findViewById(R.id.order_id_tv);
			holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
			holder.order_icon = (ImageView) convertView.findViewById(R.id.order_icon);
			holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
			holder.order_info = (TextView) convertView.findViewById(R.id.order_info);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			holder.order_info_1 = (TextView) convertView.findViewById(R.id.order_info_1);
			// The holder stored as the tag is fetched again when this view comes back recycled, so
			// the lookups above run once per row view.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MeCollectOrderModel entity = addModels.get(position);
		
		// The id is prefixed with a label, e.g. id 1024 shows as 编号: 1024.
		holder.order_id_tv.setText("编号: "+entity.getId());
		fb.display(holder.order_icon, entity.getImage());
		holder.order_time_tv.setText(entity.getDate_added());
		holder.order_name.setText(entity.getTitle());
		holder.order_info.setText(entity.getInfo1());
		// Concatenating with an empty string turns the value into a String, so the CharSequence
		// form of setText is chosen whatever type getInfo2 returns.
		holder.order_info_1.setText(""+entity.getInfo2());
		// Unlike the other fields, the label is hidden only when is_hosting is 0; any other value
		// shows it, and INVISIBLE keeps its space.
		holder.order_status.setVisibility(entity.getIs_hosting()==0?View.INVISIBLE:View.VISIBLE);
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView order_id_tv;
		TextView order_time_tv;
		ImageView order_icon;
		TextView order_name;
		TextView order_info;
		TextView order_status;
		TextView order_info_1;
	}

}
