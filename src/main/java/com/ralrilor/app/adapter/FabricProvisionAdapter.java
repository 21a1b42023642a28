/*
 * Lists fabric supply offers, one row per FabricProvisionModel. Each row shows an image loaded by
 * FinalBitmap, the name, date added, address, and price with its unit. The caller supplies two
 * click listeners: one for the whole row and one for the chat button. The adapter tags both the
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
import com.ralrilor.app.model.FabricProvisionModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FabricProvisionAdapter extends BaseAdapter {

    private Context context;
    private List<FabricProvisionModel> models;
    private View.OnClickListener itemOnClickListener; // 条目的点击事件
    private View.OnClickListener chatOnClickListener; // 聊天按钮的点击实现

    /**
     * Holder of the row last bound; reassigned at the start of every getView call.
     */
    private ViewHolder holder;

    private FinalBitmap fb;

    public FabricProvisionAdapter(Context context, List<FabricProvisionModel> models, View.OnClickListener itemOnClickListener, View.OnClickListener chatOnClickListener) {
        this.context = context;
        this.models = models;
        this.itemOnClickListener = itemOnClickListener;
        this.chatOnClickListener = chatOnClickListener;
        fb = FinalBitmap.create(context);
    }

    /**
     * Appends without calling notifyDataSetChanged; the caller must call it to redraw the list.
     */
    public void addItem(FabricProvisionModel item) {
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
            v = View.inflate(context, R.layout.fabric_provision_fragment_item, null);
            holder.fabric_icon = (ImageView) v
                    .findViewById(R.id.fabric_icon);
            holder.fabric_name = (TextView) v
                    .findViewById(R.id.fabric_name);
            holder.fabric_time = (TextView) v
                    .findViewById(R.id.fabric_time);
            holder.fabric_district = (TextView) v
                    .findViewById(R.id.fabric_district);
            holder.fabric_info = (TextView) v
                    .findViewById(R.id.fabric_info);
            holder.fabric_chat_btn = (Button) v
                    .findViewById(R.id.fabric_chat_btn);
            holder.item_re = (RelativeLayout) v
                    .findViewById(R.id.item_re);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        FabricProvisionModel entity = models.get(position);

        // Each bind points the recycled icon at the current model's image URL.
        fb.display(holder.fabric_icon, entity.getImage());
        holder.fabric_name.setText(entity.getName());
        holder.fabric_time.setText(entity.getDate_added());
        holder.fabric_district.setText(entity.getAddress());
        // Price and unit are joined directly, so a price of 12 with unit 米 shows as 12米.
        holder.fabric_info.setText(entity.getPrice() + entity.getProduct_unit_name());

        // Set on every bind so a recycled row's button reports the position it now shows; the
        // listener reads that tag to pick the model.
        holder.fabric_chat_btn.setOnClickListener(chatOnClickListener);
        holder.fabric_chat_btn.setTag(position);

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
        TextView fabric_info;
        Button fabric_chat_btn;
        RelativeLayout item_re;
    }
}
