/*
 * Turns order entries into rows of the me_order_processing_in_item layout. Each row shows the
 * order number, date, image, name, material with quantity, total in yuan, a hosting marker and a
 * status text. An evaluate area appears only when can_review equals 1. Both clickable views carry
 * the row position as a tag and share listeners supplied by the caller. remove and setReviewTag
 * mutate the caller's list and then call notifyDataSetChanged; addItem does not.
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

public class MyOrderProcessingInListAdapter extends BaseAdapter {
    private List<MyOrderBaseModel> addModels;
    private Context context;
    private FinalBitmap fb;
    /**
     * These are set once in the constructor and reused for every row. A click's row is identified
     * through the clicked view's tag.
     */
    private View.OnClickListener itemOnClickListener, btnOnClickListener;

    public MyOrderProcessingInListAdapter(Context context, List<MyOrderBaseModel> addModels,
                                          View.OnClickListener itemOnClickListener,
                                          View.OnClickListener btnOnClickListener) {
        this.addModels = addModels;
        this.context = context;
        fb = FinalBitmap.create(context);
        this.itemOnClickListener = itemOnClickListener;
        this.btnOnClickListener = btnOnClickListener;
    }

    @Override
    public int getCount() {
        return addModels.size();
    }

    public void remove(int position){
        addModels.remove(position);
        this.notifyDataSetChanged();
    }
    public void setReviewTag(int position){
        // Setting 100 instead of 1 makes the redraw triggered just below hide this row's evaluate
        // area.
        addModels.get(position).setCan_review(100);
        this.notifyDataSetChanged();
    }

    public void addItem(MyOrderBaseModel item){
        // This appends to the caller's list but does not notify, so the list shows the entry only
        // after a later notifyDataSetChanged.
        addModels.add(item);
    }

    @Override
    public Object getItem(int i) {
        return addModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        TextView order_id_tv;
        TextView order_time_tv;
        ImageView order_icon;
        TextView order_name;
        TextView order_info;
        TextView order_info_1;
        TextView order_status;
        TextView order_status_string;
        LinearLayout evaluate_lin;
        Button evaluate_btn;
        LinearLayout item_lin;
    }

    /**
     * Reassigned at the start of every getView before any field is read.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.me_order_processing_in_item, null);

            holder.order_id_tv = (TextView) convertView.findViewById(R.id.order_id_tv);
            holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.order_icon = (ImageView) convertView.findViewById(R.id.order_icon);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            holder.order_info = (TextView) convertView.findViewById(R.id.order_info);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.order_info_1 = (TextView) convertView.findViewById(R.id.order_info_1);
            holder.order_status_string = (TextView) convertView.findViewById(R.id.order_status_string);
            holder.evaluate_lin = (LinearLayout) convertView.findViewById(R.id.evaluate_lin);
            holder.evaluate_btn = (Button) convertView.findViewById(R.id.evaluate_btn);
            holder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_lin);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderBaseModel entity = addModels.get(position);
        holder.order_id_tv.setText("编号: " + entity.getOrder_id());

        fb.display(holder.order_icon, entity.getImage());
        holder.order_time_tv.setText(entity.getDate_added());
        holder.order_name.setText(entity.getName());
        // The parts are concatenated as text after the leading literal. For example, material
        // "silk", quantity 3 and unit "kg" give "面料类型：silk 数量：3kg".
        holder.order_info.setText("面料类型："+entity.getMaterial_name()+" 数量："+entity.getProduct_num() + entity.getProduct_unit_name());
        // A total of 120 is shown as "120元".
        holder.order_info_1.setText(entity.getTotal()+"元");
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift.
        // Only is_hosting 0 hides it.
        holder.order_status.setVisibility(entity.getIs_hosting()==0?View.INVISIBLE:View.VISIBLE);
        holder.order_status_string.setText(entity.getOrder_status_name());
        // Rewritten on each bind so a recycled row reports its current position, not the one it
        // was first built for.
        holder.item_lin.setTag(position);
        holder.evaluate_btn.setTag(position);
        holder.item_lin.setOnClickListener(itemOnClickListener);
        holder.evaluate_btn.setOnClickListener(btnOnClickListener);

        // Visibility is set in both branches because recycled rows keep whatever visibility the
        // previous entry left.
        if (entity.getCan_review()==1){
            holder.evaluate_lin.setVisibility(View.VISIBLE);
        }else {
            holder.evaluate_lin.setVisibility(View.GONE);
        }

        return convertView;
    }

}
