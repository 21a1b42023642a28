/*
 * Lists processing orders, one row per ProcessingOrderModel. Each row shows a square image, the
 * name, a price or quantity line, and a hosting marker. The image side is worked out once in the
 * constructor from the screen width, so three icons and four 10dp gaps fill one row. The caller
 * supplies two click listeners, one for the whole row and one for the order button. Both views are
 * tagged with the row index for the listener to use.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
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

public class FactoryChooseOrderFragment1Adapter extends BaseAdapter {

    private List<ProcessingOrderModel> models;
    private Context context;
    private View.OnClickListener itemOnClickListener; // 订单条目的点击事件
    private View.OnClickListener orderOnClickListener; // 底部按钮的点击实现

    /**
     * Holder of the row last bound; reassigned at the start of every getView call.
     */
    private ViewHolder holder;
    private FinalBitmap fb;

    /**
     * Icon side length in pixels, shared by every row.
     */
    private float w;
    private DisplayMetrics displayMetrics;

    public FactoryChooseOrderFragment1Adapter(Context context, List<ProcessingOrderModel> models, View.OnClickListener itemOnClickListener, View.OnClickListener orderOnClickListener) {
        this.models = models;
        this.context = context;
        this.itemOnClickListener = itemOnClickListener;
        this.orderOnClickListener = orderOnClickListener;
        fb = FinalBitmap.create(context);

        this.displayMetrics = context.getResources().getDisplayMetrics();

        // Screen width less four 10dp gaps, split three ways. Example: 1080 px wide at density 3
        // gives dip2px 30, so 1080 - 120 = 960, and w = 320.
        w = displayMetrics.widthPixels - dip2px(context, 10) * 4;
        w = w / 3;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int index) {
        return models.get(index);
    }

    /**
     * Unlike the other add methods in this package, it redraws the list at once through
     * notifyDataSetChanged.
     */
    public void addItem(ProcessingOrderModel addModel) {
        models.add(addModel);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.factory_choose_order_fragment1_item, null);
            holder.order_icon = (ImageView) convertView
                    .findViewById(R.id.order_icon); /*显示订单图标*/
            holder.order_name = (TextView) convertView
                    .findViewById(R.id.order_name); /*显示订单名字*/
            holder.order_pic = (TextView) convertView
                    .findViewById(R.id.order_pic); /*显示订单价格*/
            holder.order_btn = (Button) convertView
                    .findViewById(R.id.order_btn); /*订单去接单*/
            holder.is_trusteeship = (TextView) convertView
                    .findViewById(R.id.is_trusteeship); /*是否是托管*/
            holder.re_item = (RelativeLayout) convertView.findViewById(R.id.re_item);
            // Size is set only when a row is inflated; recycled rows keep the same square since w
            // never changes.
            holder.order_icon.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int) w, (int) w));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProcessingOrderModel entity = models.get(index);

        fb.display(holder.order_icon, entity.getImage());
        holder.order_name.setText(entity.getName());

        // Process id 4 hides the hosting marker and shows quantity with unit. Every other id shows
        // the total as ¥…元 and shows the marker only when is_hosting is 1.
        if (entity.getProcess_id() == 4) {
            holder.is_trusteeship.setVisibility(View.INVISIBLE);
            holder.order_pic.setText(entity.getProduct_num()
                    + entity.getProduct_unit_name());
        } else {
            holder.is_trusteeship.setVisibility((entity.getIs_hosting() == 1) ? View.VISIBLE : View.INVISIBLE);
            holder.order_pic.setText("¥" + entity.getTotal() + "元");
        }

        holder.re_item.setTag(index);
        holder.re_item.setOnClickListener(itemOnClickListener);

        // Tags are rewritten on each bind, so a recycled row's button reports the index now shown.
        holder.order_btn.setTag(index);
        holder.order_btn.setOnClickListener(orderOnClickListener);

        return convertView;
    }

    static class ViewHolder {
        ImageView order_icon;
        TextView order_name;
        TextView order_pic;
        Button order_btn;
        TextView is_trusteeship;
        RelativeLayout re_item;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest whole pixel for
     * positive input. Example: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
