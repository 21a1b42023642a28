/*
 * Fills rows of factory_choose_order_fragment3_item from a shared list of ProcessingOrderModel
 * entries, reusing recycled rows through a ViewHolder kept in the row's tag. getView picks one of
 * two text arrangements from the entry's process id, then gives the tender button and the row
 * layout the caller's two click listeners, each tagged with the row position so the listener can
 * look the entry up in the same list. addItem grows that list and triggers a redraw.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.ProcessingOrderModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FactoryChooseOrderFragment3Adapter extends BaseAdapter {

	private Context context;
	private FinalBitmap fb;

	/**
	 * Only valid during a single getView call; each call points it at the holder of the row being
	 * bound.
	 */
	private ViewHolder holder;
	private List<ProcessingOrderModel> models;
	private OnClickListener itemOnClickListener;
	private OnClickListener orderOnClickListener;

	public FactoryChooseOrderFragment3Adapter(Context context, List<ProcessingOrderModel> models, OnClickListener itemOnClickListener, OnClickListener orderOnClickListener) {
		this.models = models;
		this.context = context;
		this.itemOnClickListener = itemOnClickListener;
		this.orderOnClickListener = orderOnClickListener;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	/**
	 * 添加一条数据，并刷新界面
	 * 
	 * @param addModel
	 */
	public void addItem(ProcessingOrderModel addModel) {
		// The list is the one passed to the constructor, so the caller sees the new entry too;
		// notifyDataSetChanged then makes the widget re-query getCount and getView.
		models.add(addModel);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for all positions, so the position tags on the button and row are the only way
		// handlers identify an entry.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.factory_choose_order_fragment3_item, null);
			holder.fabric_icon = (ImageView) convertView.findViewById(R.id.fabric_icon);
			holder.fabric_name = (TextView) convertView.findViewById(R.id.fabric_name);
			holder.fabric_time = (TextView) convertView.findViewById(R.id.fabric_time);
			holder.fabric_district = (TextView) convertView.findViewById(R.id.fabric_district);
			holder.fabric_info = (TextView) convertView.findViewById(R.id.fabric_info);
			holder.is_trusteeship = (TextView) convertView.findViewById(R.id.is_trusteeship);
			holder.fabric_tender_btn = (Button) convertView.findViewById(R.id.fabric_tender_btn);
			holder.item_re = (RelativeLayout) convertView.findViewById(R.id.item_re);
			// Storing the holder as the tag lets later calls with this recycled row skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProcessingOrderModel entity = models.get(position);
		// When process id is 4 the district field holds the address and the info field the needed
		// quantity, e.g. 50 and 件 gives 所需数量:50件; otherwise district holds material plus quantity
		// and info holds the total, e.g. 1200 gives ¥1200元.
		if (entity.getProcess_id() == 4) {
			fb.display(holder.fabric_icon, entity.getImage());
			holder.fabric_name.setText(entity.getName());
			holder.fabric_time.setText(entity.getDate_added());
			holder.fabric_district.setText(entity.getAddress());
			holder.fabric_info.setText("所需数量:" + entity.getProduct_num() + entity.getProduct_unit_name());
			// Set explicitly here because a recycled row may still show the label from an earlier
			// hosted entry.
			holder.is_trusteeship.setVisibility(View.GONE);
			holder.fabric_tender_btn.setOnClickListener(orderOnClickListener);
			holder.fabric_tender_btn.setTag(position);
			holder.item_re.setOnClickListener(itemOnClickListener);
			holder.item_re.setTag(position);
		} else {
			fb.display(holder.fabric_icon, entity.getImage());
			holder.fabric_name.setText(entity.getName());
			holder.fabric_time.setText(entity.getDate_added());
			holder.fabric_district.setText(entity.getMaterial_name() + " " + entity.getProduct_num() + entity.getProduct_unit_name());
			holder.fabric_info.setText("¥" + entity.getTotal() + "元");
			// Only the value 1 shows the hosting label; 0 or any other value hides it with GONE.
			if (entity.getIs_hosting() == 1) {
				holder.is_trusteeship.setVisibility(View.VISIBLE);
			} else {
				holder.is_trusteeship.setVisibility(View.GONE);
			}
			holder.fabric_tender_btn.setOnClickListener(orderOnClickListener);
			// The tag must be refreshed on every bind, otherwise a recycled button would report
			// the position of its previous row.
			holder.fabric_tender_btn.setTag(position);
			holder.item_re.setOnClickListener(itemOnClickListener);
			holder.item_re.setTag(position);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView fabric_icon; // 面料图片
		TextView fabric_name; // 面料名字
		TextView fabric_time; // 面料时间
		TextView fabric_district; // 面料地区
		TextView fabric_info; // 面料信息
		TextView is_trusteeship; // 是否托管
		Button fabric_tender_btn; // 面料投标按钮
		RelativeLayout item_re;
	}
}
