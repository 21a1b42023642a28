package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.StyleImageModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Picture grid of the order and comment forms. Entries with tag 1 show their uploaded image; the
 * tag 0 entry is the "add picture" cell and shows the camera placeholder. The list is the caller's
 * own, so adding to it and calling notifyDataSetChanged shows the new entry.
 */
public class StyleImageAdapter extends BaseAdapter {

    private Context context;
    private FinalBitmap fb;
    private List<StyleImageModel> styleImageModels;

    public StyleImageAdapter(Context context, List<StyleImageModel> styleImageModels) {
        this.context = context;
        this.styleImageModels = styleImageModels;
        this.fb = FinalBitmap.create(context);
    }

    /**
     * Swaps in the list and redraws.
     */
    public void setListData(List<StyleImageModel> styleImageModels) {
        this.styleImageModels = styleImageModels;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the entry at position from the shared list and redraws.
     */
    public void removeItem(int position) {
        styleImageModels.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styleImageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return styleImageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        ImageView style_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.style_image_item, null);
            holder.style_image = (ImageView) convertView.findViewById(R.id.style_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StyleImageModel entity = styleImageModels.get(position);
        if (entity.getTag() == 0) {
            holder.style_image.setImageResource(R.drawable.camera_1);
        } else {
            // Cleared first, so a recycled cell shows no earlier picture while this one loads.
            holder.style_image.setImageDrawable(null);
            fb.display(holder.style_image, entity.getImageUrl());
        }
        return convertView;
    }
}
