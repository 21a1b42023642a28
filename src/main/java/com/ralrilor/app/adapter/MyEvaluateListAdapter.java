/*
 * Lists reviews from MyEvaluateModel entries, one my_evaluate_list_item row each, with avatar,
 * name, star rating, date, text and order number. A review that has images gets a fresh
 * MyEvaluateGridAdapter over its image URL list set on the row's grid, so the thumbnails come from
 * that grid adapter. Rows are recycled through a ViewHolder kept in the view's tag, and remove and
 * addItem change the shared list and redraw.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnotec.app.customviewlibs.view.MyGridView;
import com.ralrilor.app.R;
import com.ralrilor.app.model.MyEvaluateModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyEvaluateListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Created in the constructor; this adapter's rows load their avatar through the
	 * SimpleDraweeView, not through this loader.
	 */
	private FinalBitmap fb;

	private ViewHolder holder;
	private List<MyEvaluateModel> addModels;
	
	public MyEvaluateListAdapter(Context context,List<MyEvaluateModel> addModels) {
		this.addModels = addModels;
		this.context = context;
		this.fb = FinalBitmap.create(context);
	}
	@Override
	public int getCount() {
		return addModels.size();
	}
	@Override
	public Object getItem(int position) {
		return addModels.get(position);
	}
	public void remove(int position){
		// Deletes by index through the int overload of List.remove, then redraws so later rows
		// move up one place.
		addModels.remove(position);
		notifyDataSetChanged();
	}
	public void addItem(MyEvaluateModel newItem) {
		// Appends to the list passed to the constructor and redraws, so the caller's list grows as
		// well.
		addModels.add(newItem);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids do not tell reviews apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_evaluate_list_item, null);
			holder.user_icon = (SimpleDraweeView) convertView.findViewById(R.id.user_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.fac_ratingBar = (RatingBar) convertView.findViewById(R.id.fac_ratingBar);
			holder.fac_time_tv = (TextView) convertView.findViewById(R.id.fac_time_tv);
			holder.evaluate_text = (TextView) convertView.findViewById(R.id.evaluate_text);
			holder.evaluate_photo_lin = (LinearLayout) convertView.findViewById(R.id.evaluate_photo_lin);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
			holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MyEvaluateModel entity = addModels.get(position);
		
		// The avatar string is parsed into a Uri and handed to the SimpleDraweeView, which loads
		// the image itself.
		holder.user_icon.setImageURI(Uri.parse(entity.getAvatar()));
		
		holder.user_name.setText(entity.getFirstname());
		// The model's rating is set on the bar directly, with no conversion step.
		holder.fac_ratingBar.setRating(entity.getRating());
		
		holder.fac_time_tv.setText(entity.getDate_added());
		holder.evaluate_text.setText(entity.getText());
		
		// The order id is shown behind a label, e.g. id 57 shows as 订单号:57.
		holder.order_id.setText("订单号:"+entity.getOrder_id());
		
		if (entity.getImages() != null&&entity.getImages().size()>0) {
			// A new grid adapter is built on each bind, sharing the entry's own image list and
			// passing no click listener.
			holder.gridView.setAdapter(new MyEvaluateGridAdapter(context, entity.getImages(), null));
		}else{
			// Clearing the adapter matters for recycled rows, which would otherwise keep showing
			// the previous review's images.
			holder.gridView.setAdapter(null);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		SimpleDraweeView user_icon;
		TextView user_name;
		RatingBar fac_ratingBar;
		TextView fac_time_tv;
		TextView evaluate_text;
		LinearLayout evaluate_photo_lin;
		MyGridView gridView;
		TextView order_id;
	}

}
