/*
 * Adapts a list of FabricModel entries into list-view rows, one row per entry in list order. The
 * caller's list is kept by reference, so remove and addItem change that same list and then call
 * notifyDataSetChanged to redraw. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag. On each call it fills in the icon, name, date, location and price.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.FabricModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyFabricAdapter extends BaseAdapter {

    /**
     * This is the caller's list, not a copy. The count, item lookups and every bind read it
     * directly.
     */
    private List<FabricModel> addModels;
    private Context context;
    private FinalBitmap fb;

    public MyFabricAdapter(Context context, List<FabricModel> addModels) {
        this.addModels = addModels;
        this.context = context;
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return addModels.size();
    }

    @Override
    public Object getItem(int i) {
        return addModels.get(i);
    }

    public void remove(int position){
        // List.remove throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        addModels.remove(position);

        this.notifyDataSetChanged();
    }

    public void addItem(FabricModel item){
        addModels.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        ImageView fabric_icon;
        TextView fabric_name;
        TextView fabric_time;
        TextView fabric_add;
        TextView fabric_pic;

    }

    /**
     * A scratch reference that getView overwrites before each use. It carries nothing from one row
     * to the next.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.my_fabric_item, null);

            holder.fabric_icon = (ImageView) convertView.findViewById(R.id.fabric_icon);
            holder.fabric_add = (TextView) convertView.findViewById(R.id.fabric_add);
            holder.fabric_name = (TextView) convertView.findViewById(R.id.fabric_name);
            holder.fabric_time = (TextView) convertView.findViewById(R.id.fabric_time);
            holder.fabric_pic = (TextView) convertView.findViewById(R.id.fabric_pic);


            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows its previous entry, so every view below must be set on every
        // call or stale text and images will remain.
        FabricModel entity = addModels.get(position);
        fb.display(holder.fabric_icon,entity.getImage());
        holder.fabric_name.setText(entity.getName());
        holder.fabric_time.setText(entity.getDate_added());
        holder.fabric_add.setText("所在地:" + entity.getAddress());
        holder.fabric_pic.setText(entity.getPrice() + entity.getProduct_unit());



        return convertView;
    }

}
