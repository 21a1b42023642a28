/*
 * Binds a list of MyOrderBaseModel orders to rows of the me_order_processing_in_item layout,
 * reusing row views through ViewHolder. Each row shows the order id, time and name, plus an icon
 * loaded by FinalBitmap. A process_id of 4 gives a quantity-only summary with the price line and
 * hosting badge hidden. Any other value shows material, quantity and total price, plus a hosting
 * badge when is_hosting is non-zero. The status text is written but kept hidden, the evaluate area
 * is always hidden, and the row and evaluate button are tagged with their position.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.MyOrderBaseModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**     我的订单-定制 字定义适配器
 */
public class OrderByCompanyListAdapter extends BaseAdapter {

	private Context context;//声明上下文
	private List<MyOrderBaseModel> addModels;//模型
	/**
	 * Holder of the row being bound, reassigned on each getView; each row's own holder is stored
	 * in its view tag.
	 */
	private ViewHolder holder;//自定义布局
	private FinalBitmap fb;//网络图片加载工具
	
	public OrderByCompanyListAdapter(Context context,List<MyOrderBaseModel> addModels) {
		this.addModels = addModels;
		this.context = context;
		fb = FinalBitmap.create(context);
	}


	@Override
	public int getCount() {
		return addModels.size();
	}

    public void remove(int position){
        // Removes by index, so position must lie within 0..getCount()-1. The list is shared with
        // the caller, who sees the removal too, and the refresh happens here.
        addModels.remove(position);
        this.notifyDataSetChanged();
    }
    public void addItem(MyOrderBaseModel item){
        // Unlike remove, this does not call notifyDataSetChanged, so the caller must refresh the
        // list after adding.
        addModels.add(item);
    }

	@Override
	public Object getItem(int i) {
		return addModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.me_order_processing_in_item, null);
			//-----编号------
			holder.order_id_tv = (TextView) convertView.findViewById(R.id.order_id_tv);
			//-----时间------
			holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
			//-----icon------
			holder.order_icon = (ImageView) convertView.findViewById(R.id.order_icon);
			//-----下单人------
			holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
			//-----订单信息------
			holder.order_info = (TextView) convertView.findViewById(R.id.order_info);
			//-----托管标记------
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			//-----订单信息------
			holder.order_info_1 = (TextView) convertView.findViewById(R.id.order_info_1);
			//-----订单进度文本------
			holder.order_status_string = (TextView) convertView.findViewById(R.id.order_status_string);
			//-----评价按钮布局------
			holder.evaluate_lin = (LinearLayout) convertView.findViewById(R.id.evaluate_lin);
			//-----评价按钮------
			holder.evaluate_btn = (Button) convertView.findViewById(R.id.evaluate_btn);
			//-----整个条目布局------
			holder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_lin);

			// Stores the holder so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderBaseModel entity = addModels.get(position);

        // Both branches set the visibility of order_info_1 and order_status explicitly. A recycled
        // row may come from the other branch and would otherwise keep its old visibility. Example
        // texts: product_num 100 with unit 米 gives 需求数量：100米, and in the other branch, material 棉
        // gives 面料类型：棉 数量：100米.
        if(entity.getProcess_id() == 4){
            //-----编号------
            holder.order_id_tv.setText("编号: "+entity.getOrder_id());
            //-----icon------
            fb.display(holder.order_icon, entity.getImage());
			//-----订单时间------
			holder.order_time_tv.setText(entity.getDate_added());
            //-----下单人------
            holder.order_name.setText(entity.getName());
            //-----订单信息------
            holder.order_info.setText("需求数量："+entity.getProduct_num()+entity.getProduct_unit_name());
            //-----订单信息------
            holder.order_info_1.setVisibility(View.INVISIBLE);
            //-----订单托管------
            holder.order_status.setVisibility(View.INVISIBLE);

            //----订单状态--------
            holder.order_status_string.setText(entity.getOrder_status_name());
			// The status name is still written, but the view stays GONE in both branches.
			holder.order_status_string.setVisibility(View.GONE);
        }else{
            //-----编号------
            holder.order_id_tv.setText("编号: "+entity.getOrder_id());
            //-----icon------
            fb.display(holder.order_icon, entity.getImage());
            //-----订单时间------
            holder.order_time_tv.setText(entity.getDate_added());
            //-----下单人------
			holder.order_name.setText(entity.getName());
            //-----订单信息------
            holder.order_info.setText("面料类型："+entity.getMaterial_name()+" 数量："+entity.getProduct_num()+entity.getProduct_unit_name());
            //-----订单信息------
            holder.order_info_1.setVisibility(View.VISIBLE);
            // Price line from the total as a string, e.g. total 250 shows 250元. The hosting badge
            // below is hidden when is_hosting is 0 and shown for any other value.
            holder.order_info_1.setText(entity.getTotal()+"元");
            //-----订单托管------
			holder.order_status.setVisibility(entity.getIs_hosting() == 0 ? View.INVISIBLE : View.VISIBLE);
            //----订单状态--------
            holder.order_status_string.setText(entity.getOrder_status_name());
			holder.order_status_string.setVisibility(View.GONE);
        }
		//-----整个条目布局------
		holder.item_lin.setTag(position);

		// The row layout and the evaluate button both carry the position as tag, but this adapter
		// attaches no click listener to either. The evaluate area is set to GONE for every row.
		holder.evaluate_btn.setTag(position);
		holder.evaluate_lin.setVisibility(View.GONE);

		return convertView;
	}

	/**	自定义布局
	 */
	static class ViewHolder {
		//-----编号------
		TextView order_id_tv;
		//-----icon------
		ImageView order_icon;
		//-----时间------
		TextView order_time_tv;
		//-----下单人------
		TextView order_name;
		//-----订单信息------
		TextView order_info;
		//-----订单托管------
		TextView order_status;
		//-----订单信息------
		TextView order_info_1;
		//-----订单信息文本------
		TextView order_status_string;
		//-----评价按钮布局------
		LinearLayout evaluate_lin;
		//-----评价按钮------
		Button evaluate_btn;
		//-----整个条目布局------
		LinearLayout item_lin;
	}
}
