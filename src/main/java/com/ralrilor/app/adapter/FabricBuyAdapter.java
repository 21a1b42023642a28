/*
 * Lists fabric purchase requests, one row per FabricBuyModel. Each row shows an image loaded by
 * FinalBitmap, the name, date added, address, and quantity with its unit. Two click listeners come
 * from the caller: one for the whole row and one for the tender button. The adapter tags both the
 * row and the button with the row position, so a listener can find its model through getItem.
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
import com.ralrilor.app.model.FabricBuyModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FabricBuyAdapter extends BaseAdapter {

    private Context context;
    private List<FabricBuyModel> models;
    private View.OnClickListener itemOnClickListener; // 订单条目的点击事件
    private View.OnClickListener tenderOnClickListener; // 底部投标按钮的点击实现

    /**
     * Holder of the row last bound; reassigned at the start of every getView call.
     */
    private ViewHolder holder;

    private FinalBitmap fb;

    public FabricBuyAdapter(Context context, List<FabricBuyModel> models, View.OnClickListener itemOnClickListener, View.OnClickListener tenderOnClickListener) {
        this.context = context;
        this.models = models;
        this.itemOnClickListener = itemOnClickListener;
        this.tenderOnClickListener = tenderOnClickListener;
        fb = FinalBitmap.create(context);
    }

    /**
     * Appends without calling notifyDataSetChanged; the list does not redraw until the caller
     * calls it.
     */
    public void addItem(FabricBuyModel item) {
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
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Child views are found once per inflated row and cached in the tag; recycled rows skip
        // the lookups.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.fabric_buy_fragment_item, null);
            holder.fabric_icon = (ImageView) v
                    .findViewById(R.id.fabric_icon);
            holder.fabric_name = (TextView) v
                    .findViewById(R.id.fabric_name);
            holder.fabric_time = (TextView) v
                    .findViewById(R.id.fabric_time);
            holder.fabric_district = (TextView) v
                    .findViewById(R.id.fabric_district);
            holder.fabric_info_num = (TextView) v
                    .findViewById(R.id.fabric_info_num);
            holder.fabric_tender_btn = (Button) v
                    .findViewById(R.id.fabric_tender_btn);
            holder.item_re = (RelativeLayout) v
                    .findViewById(R.id.item_re);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        FabricBuyModel entity = models.get(position);

        // FinalBitmap loads the image URL into the icon, and each new bind points the icon at the
        // current model's image.
        fb.display(holder.fabric_icon, entity.getImage());
        holder.fabric_name.setText(entity.getName());
        holder.fabric_time.setText(entity.getDate_added());
        holder.fabric_district.setText(entity.getAddress());
        // Quantity and unit are joined with no separator, so a count of 100 with unit 米 shows as
        // 100米.
        holder.fabric_info_num.setText(entity.getProduct_num() + entity.getProduct_unit_name());

        // Listener and tag are set on every bind. A recycled row therefore carries its new
        // position, and clicking it reports the row now shown, not the one it was inflated for.
        holder.fabric_tender_btn.setOnClickListener(tenderOnClickListener);
        holder.fabric_tender_btn.setTag(position);

        // Same position tag on the row container, for the item listener.
        holder.item_re.setOnClickListener(itemOnClickListener);
        holder.item_re.setTag(position);

        return v;
    }

    static class ViewHolder {
        ImageView fabric_icon;
        TextView fabric_name;
        TextView fabric_time;
        TextView fabric_district;
        TextView fabric_info_num;
        Button fabric_tender_btn;
        RelativeLayout item_re;
    }
}
