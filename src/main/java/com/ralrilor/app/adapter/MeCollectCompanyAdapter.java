/*
 * Lists saved companies from MeCollectCompanyModel entries, one me_collect_company_item row each,
 * showing avatar, name, star rating, address and an approval badge. Rows are recycled through a
 * ViewHolder stored in the row's tag. The row layout gets both the click and the long-click
 * listener and the order button gets its own click listener, each tagged with the row position so
 * handlers can find the entry and, for example, pass that position to remove.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.MeCollectCompanyModel;
import com.ralrilor.app.util.RalriLorUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeCollectCompanyAdapter extends BaseAdapter {
	
	private Context context;
	private FinalBitmap fb;

	private ViewHolder holder;
	private List<MeCollectCompanyModel> addModels;
	private OnClickListener itemOnClickListener;
	private OnClickListener orderBtnOnClickListener;
	/**
	 * Attached to the same row layout as the click listener, so it can read the same position tag.
	 */
	private OnLongClickListener itemOnLongClickListener;
	
	public MeCollectCompanyAdapter(Context context,List<MeCollectCompanyModel> addModels,OnClickListener itemOnClickListener,OnClickListener orderBtnOnClickListener,OnLongClickListener itemOnLongClickListener) {
		this.addModels = addModels;
		this.context = context;
		this.fb = FinalBitmap.create(context);
		this.itemOnClickListener = itemOnClickListener;
		this.orderBtnOnClickListener = orderBtnOnClickListener;
		this.itemOnLongClickListener = itemOnLongClickListener;
	}
	@Override
	public int getCount() {
		return addModels.size();
	}
	@Override
	public Object getItem(int position) {
		return addModels.get(position);
	}
	/**
	 * Uses the int overload of List.remove, so this deletes the entry at that index and shifts
	 * later entries down by one; the refresh then rebinds rows so their position tags match the
	 * new indices.
	 */
	public void remove(int position){
		addModels.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// Every position returns 0, so handlers rely on the position tags rather than item ids.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.me_collect_company_item, null);
			holder.com_icon = (ImageView) convertView.findViewById(R.id.com_icon);
			holder.com_name = (TextView) convertView.findViewById(R.id.com_name);
			holder.com_authent = (ImageView) convertView.findViewById(R.id.com_authent);
			holder.fac_ratingBar = (RatingBar) convertView.findViewById(R.id.fac_ratingBar);
			holder.fac_ratingBar_tv = (TextView) convertView.findViewById(R.id.fac_ratingBar_tv);
			holder.com_add = (TextView) convertView.findViewById(R.id.com_add);
			holder.order_btn = (Button) convertView.findViewById(R.id.order_btn);
			holder.item_lin = (LinearLayout)convertView.findViewById(R.id.item_lin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MeCollectCompanyModel entity = addModels.get(position);
		fb.display(holder.com_icon, entity.getAvatar());
		holder.com_name.setText(entity.getCompany_name());
		// The star count is derived from the stored rating by RalriLorUtil.getRating rather than
		// set directly.
		holder.fac_ratingBar.setRating(RalriLorUtil.getRating(entity.getRathing()));
		// Shows the raw rating with "分", while the stars show the value after RalriLorUtil.getRating.
		holder.fac_ratingBar_tv.setText(entity.getRathing()+"分");
		holder.com_add.setText("所在地:"+entity.getCompany_address());
		// Approval value 1 shows the badge; any other value uses INVISIBLE, which hides it but
		// keeps its space so the row layout does not shift.
		holder.com_authent.setVisibility(entity.getApproved()==1?View.VISIBLE:View.INVISIBLE);
		// Tags are set on every bind because recycled views still hold the position of the row
		// they showed before.
		holder.item_lin.setTag(position);
		holder.item_lin.setOnClickListener(itemOnClickListener);
		holder.order_btn.setTag(position);
		holder.order_btn.setOnClickListener(orderBtnOnClickListener);
		holder.item_lin.setOnLongClickListener(itemOnLongClickListener);
		return convertView;
	}
	
	static class ViewHolder {
		ImageView com_icon;
		TextView com_name;
		ImageView com_authent;
		RatingBar fac_ratingBar;
		TextView fac_ratingBar_tv;
		TextView com_add;
		Button order_btn;
		LinearLayout item_lin;
	}

}
