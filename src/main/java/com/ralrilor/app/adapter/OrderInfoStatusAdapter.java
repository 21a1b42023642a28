/*
 * Draws an order's progress as a row of steps, one OrderStatusModel per step. A lit step (light
 * non-zero) gets the blue icon, a blue title and a blue left connector; an unlit step is gray
 * throughout. The right connector of a lit step looks one item ahead: it stays blue if the next
 * step is also lit or if this is the last step, and turns gray before an unlit step. Rows are
 * reused through ViewHolder, and every branch sets all four visuals, so recycled rows carry
 * nothing over.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.OrderStatusModel;

import java.util.List;

/**	订单详情 订单进度字定义适配器
 */
public class OrderInfoStatusAdapter extends BaseAdapter {

	private Context context;//声明上下文
	private List<OrderStatusModel> listModel;//模型
	/**
	 * Holder of the row being bound, reassigned on each getView; each row's own holder is kept in
	 * its view tag.
	 */
	private ViewHolder holder;//自定义布局
	
	public OrderInfoStatusAdapter(Context context,List<OrderStatusModel> listModel) {
		this.context = context;
		this.listModel = listModel;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int i) {
		return listModel.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Resources.getColor(int) is deprecated on newer API levels; the suppression covers those
	 * calls.
	 */
	@SuppressWarnings("deprecation")
    @Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.order_info_status_item, null);
			//-----订单进度文本------
			holder.process_title = (TextView) convertView.findViewById(R.id.process_title);
            //-----订单进度图标------
            holder.process_iv = (ImageView) convertView.findViewById(R.id.process_iv);
            //-----左侧分割线------
            holder.left_process = (RelativeLayout) convertView.findViewById(R.id.left_process); 
            //-----右侧分割线------
            holder.right_process = (RelativeLayout) convertView.findViewById(R.id.right_process);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
        OrderStatusModel entity = listModel.get(position);

        //订单进度文本
        holder.process_title.setText(entity.getOrder_status_name());

        // Example with lights [1, 1, 0]: row 0 is blue with a blue right connector, row 1 is blue
        // with a gray right connector, and row 2 is gray throughout.
        if(entity.getLight() == 0){     //灰色
            //订单进度图标
            holder.process_iv.setImageResource(R.drawable.process);
            //订单进度文本颜色修改
            holder.process_title.setTextColor(context.getResources().getColor(R.color.alto));
            //左侧进度灰色 
            holder.left_process.setBackgroundColor(context.getResources().getColor(R.color.alto));
            //右侧进度灰色
            holder.right_process.setBackgroundColor(context.getResources().getColor(R.color.alto));
        }else{
            //订单进度图标
            holder.process_iv.setImageResource(R.drawable.processblue);
            //订单进度文本颜色修改
            holder.process_title.setTextColor(context.getResources().getColor(R.color.picton_blue));
            //左侧进度蓝色 
            holder.left_process.setBackgroundColor(context.getResources().getColor(R.color.picton_blue));
            //右侧进度蓝色
            if((position+1)>listModel.size()-1){
            	// (position + 1) > size - 1 holds only for the last index, which has no next step
            	// to compare with, so its right connector stays blue.
            	holder.right_process.setBackgroundColor(context.getResources().getColor(R.color.picton_blue));            	
            }else{
            	// Reading position + 1 is in range here because the last index was handled above.
            	if(listModel.get(position+1).getLight() == 0){
            		holder.right_process.setBackgroundColor(context.getResources().getColor(R.color.alto));
            	}else{
            		holder.right_process.setBackgroundColor(context.getResources().getColor(R.color.picton_blue));
            	}            	
            }
        }

		return convertView;
	}

	/**	自定义布局
	 */
	static class ViewHolder {
		//-----订单进度文本------ 
		TextView process_title;
        //-----订单进度图标------ 
        ImageView process_iv;
        //-----左侧分割线------ 
        RelativeLayout left_process;        
        //-----右侧分割线------ 
        RelativeLayout right_process;   
	}
}
