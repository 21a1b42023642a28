/*
 * Binds a list of AlerModel items to rows that each show the item's name in a single text view. It
 * reuses recycled row views through a tagged ViewHolder.
 */
package com.ralrilor.app.custom.customdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrilor.app.R;

import java.util.List;

public class MyAlerDialogAdapter extends BaseAdapter {
    private Context context;
    private List<AlerModel> alerModels;
    private ViewHolder holder;

    public MyAlerDialogAdapter(Context context, List<AlerModel> alerModels) {
        this.context = context;
        this.alerModels = alerModels;
    }

    @Override
    public int getCount() {
        // The count and all lookups read the list given to the constructor directly, so changes to
        // that list show up on the next redraw.
        return alerModels.size();
    }

    @Override
    public Object getItem(int position) {
        return alerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position, not the id, to identify an
        // item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in its tag is reused, which avoids repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.aler_item, null);
            holder.aler_item_text = (TextView) convertView.findViewById(R.id.aler_item_text);
            convertView.setTag(holder);
        } else {
            holder = (MyAlerDialogAdapter.ViewHolder) convertView.getTag();
        }
        AlerModel entity = alerModels.get(position);
        holder.aler_item_text.setText(entity.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView aler_item_text;
    }
}
