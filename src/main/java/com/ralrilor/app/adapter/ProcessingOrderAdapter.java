/*
 * Binds in-progress fabric orders (ProcessingOrderModel) to rows of
 * processing_order_fragment_item, reusing row views through ViewHolder. Each row gets an icon
 * loaded by FinalBitmap, a name, a date, a material-and-quantity line, a price line, and a hosting
 * badge shown only when is_hosting is 1. The caller supplies two listeners that every row shares:
 * one on the whole row and one on the tender button. Both views carry the row position as their
 * tag, so a listener can look the model up through getItem.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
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

/**	进行中的订单字定义适配器
 */
public class ProcessingOrderAdapter extends BaseAdapter {

	private Context context;//声明上下文
	private List<ProcessingOrderModel> models;//模型
	/**
	 * Holder of the row being bound, reassigned on each getView; each row's own holder is kept in
	 * its view tag.
	 */
	private ViewHolder holder;//自定义布局
	private FinalBitmap fb;//网络请求图片工具
	
	/**
	 * Shared by all rows; the clicked view's tag holds the row position.
	 */
	private View.OnClickListener itemOnClickListener;//条目点击事件
	private View.OnClickListener tenderOnClickListener;//投稿按钮点击事件
	
	public ProcessingOrderAdapter(Context context,List<ProcessingOrderModel> models,View.OnClickListener itemOnClickListener,View.OnClickListener tenderOnClickListener) {
		this.context = context;
		this.models = models;
		this.itemOnClickListener = itemOnClickListener;
		this.tenderOnClickListener = tenderOnClickListener;
		fb = FinalBitmap.create(context);
	}

	public void addItem(ProcessingOrderModel item){
		// Does not call notifyDataSetChanged, so the caller must refresh the list after adding.
		models.add(item);
	}

	@Override
	public int getCount() {
		return models.size();
	}


	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.processing_order_fragment_item, null);
			//--------------面料图标----------
			holder.fabric_icon = (ImageView) convertView.findViewById(R.id.fabric_icon);
			//----------面料订单名称--------------
			holder.fabric_name = (TextView) convertView.findViewById(R.id.fabric_name);
			//--------------面料需求发布时间----------
			holder.fabric_time = (TextView) convertView.findViewById(R.id.fabric_time);
			//--------------面料需求信息----------
			holder.fabric_district = (TextView) convertView.findViewById(R.id.fabric_district);
			//--------------面料需求信息----------
			holder.fabric_info = (TextView) convertView.findViewById(R.id.fabric_info);
			//--------------面料需求托管标识----------
			holder.is_trusteeship = (TextView) convertView.findViewById(R.id.is_trusteeship);
			//--------------面料需求发布投稿按钮----------
			holder.fabric_tender_btn = (Button) convertView.findViewById(R.id.fabric_tender_btn);
			//---------整个条目-------
			holder.item_re = (RelativeLayout) convertView.findViewById(R.id.item_re);
			
			// Stores the holder so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Example texts: material 棉, product_num 100, unit 米 and total 250 give 棉 100米 on the info
		// line and ¥250元 on the price line.
		ProcessingOrderModel entity = models.get(position);
		
		//面料图标赋值
		fb.display(holder.fabric_icon, entity.getImage());
		//面料订单名称赋值
		holder.fabric_name.setText(entity.getName());
		//面料发布时间赋值
		holder.fabric_time.setText(entity.getDate_added());
		//面料需求纹理等赋值
		holder.fabric_district.setText(entity.getMaterial_name()+" "+entity.getProduct_num()+entity.getProduct_unit_name());
		//面料需求金额赋值
		holder.fabric_info.setText("¥"+entity.getTotal()+"元");
		//托管标识赋值
		if(entity.getIs_hosting() == 1){
			// Only the value 1 shows the badge; 0 or any other value sets it to GONE, so it takes
			// no space and a recycled row is always reset.
			holder.is_trusteeship.setVisibility(View.VISIBLE);
		}else{
			holder.is_trusteeship.setVisibility(View.GONE);
		}
		
		//投稿按钮
		holder.fabric_tender_btn.setOnClickListener(tenderOnClickListener);
		// Listeners and position tags are reattached on every bind, so a recycled view reports the
		// row it currently shows, not the one it showed before.
		holder.fabric_tender_btn.setTag(position);

        //条目按钮
		holder.item_re.setOnClickListener(itemOnClickListener);
		holder.item_re.setTag(position);
		
		return convertView;
	}

	/**	自定义布局
	 */
	static class ViewHolder {
		//--------------面料图标----------
		ImageView fabric_icon;
		//----------面料订单名称--------------
		TextView fabric_name;
		//----------面料需求发布时间--------------
		TextView fabric_time;
		//----------面料需求纹理等--------------
		TextView fabric_district;
		//----------面料需求金额--------------
		TextView fabric_info;
		//----------是否被托管--------------
		TextView is_trusteeship;
		//----------面料投稿按钮--------------
		Button fabric_tender_btn;
		//---------整个条目-------
		RelativeLayout item_re;
	}
}
