/*
 * Shows a list of AddModel addresses with a default label, an edit button and a long-clickable
 * row. The label follows add_default_id, not each entry's is_default flag. The adapter keeps the
 * caller's list reference, so its changes are shared with the caller. setAdd_default_id and
 * removeItem refresh the view themselves, but addItem and setItemById do not, so after those two
 * the caller must call notifyDataSetChanged. Each clickable view carries its row position as a tag
 * for the shared listeners.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.AddModel;

import java.util.List;

public class AddressListByMeAdapter extends BaseAdapter {
    private List<AddModel> addModels;
    private Context context;
    private android.view.View.OnClickListener editOnClickListener;
    private android.view.View.OnLongClickListener itemOnLongClickListener;
    /**
     * This holds the id of the address labelled as default, and a null value leaves every label
     * hidden.
     */
    private String add_default_id;

    public AddressListByMeAdapter(Context context, List<AddModel> addModels, String add_default_id, View.OnLongClickListener itemOnLongClickListener, View.OnClickListener editOnClickListener) {
        this.addModels = addModels;
        this.context = context;
        this.add_default_id = add_default_id;
        this.itemOnLongClickListener = itemOnLongClickListener;
        this.editOnClickListener = editOnClickListener;
    }

    public int getCount() {
        return addModels.size();
    }

    public Object getItem(int i) {
        return addModels.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * 新增一个item
     *
     * @param item 新增的对象
     */
    public void addItem(AddModel item) {
        // The list only grows here, and the view does not change until the caller calls
        // notifyDataSetChanged.
        addModels.add(item);
    }

    public String getAdd_default_id() {
        return add_default_id;
    }

    public void setAdd_default_id(String add_default_id) {
        this.add_default_id = add_default_id;
        AddressListByMeAdapter.this.notifyDataSetChanged();
    }

    /**
     * 列表更新
     */
    public void setItemById(AddModel item) {
        // Replaces the first entry with a matching address_id. If nothing matches, the list stays
        // the same, and in either case no refresh is sent.
        for (int i = 0; i < addModels.size(); i++) {
            if (addModels.get(i).getAddress_id().equals(item.getAddress_id())) {
                addModels.set(i, item);
                break;
            }
        }
    }

    /**
     * 移除item
     */
    public void removeItem(int id) {
        // The argument is a list index, because List.remove(int) is chosen for an int, so an index
        // outside the list throws IndexOutOfBoundsException.
        addModels.remove(id);
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView is_right;
        TextView add_info_person;
        TextView add_info_cell;
        TextView is_def_tv;
        TextView add_info_add1;
        ImageButton edit_btn;
        RelativeLayout item_re;

    }

    /**
     * This field is shared across calls and reassigned on each bind, so it is only meaningful
     * inside getView.
     */
    private ViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.address_list_by_me_item, null);
            holder.is_right = (ImageView) convertView.findViewById(R.id.is_right);
            holder.add_info_person = (TextView) convertView.findViewById(R.id.add_info_person);
            holder.add_info_cell = (TextView) convertView.findViewById(R.id.add_info_cell);
            holder.is_def_tv = (TextView) convertView.findViewById(R.id.is_def_tv);
            holder.add_info_add1 = (TextView) convertView.findViewById(R.id.add_info_add1);
            holder.edit_btn = (ImageButton) convertView.findViewById(R.id.edit_btn);
            holder.item_re = (RelativeLayout) convertView.findViewById(R.id.item_re);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddModel entity = addModels.get(position);

        // The default label follows add_default_id, and both branches set the visibility, so a
        // recycled row cannot show a stale label.
        if (entity.getAddress_id().equals(add_default_id)) {
            holder.is_def_tv.setVisibility(View.VISIBLE);
        } else {
            holder.is_def_tv.setVisibility(View.INVISIBLE);
        }
        holder.add_info_person.setText("收货人:" + entity.getFirstname());
        holder.add_info_cell.setText(entity.getTelephone());
        // The address parts are joined with no separator, and a null part becomes the text "null".
        holder.add_info_add1.setText(entity.getZone() + entity.getCity() + entity.getDistrict() + entity.getAddress_1());

        holder.edit_btn.setOnClickListener(editOnClickListener);
        holder.edit_btn.setTag(position);
        // The long-click listener reads this position tag, and it returns its own boolean to tell
        // whether the press was consumed.
        holder.item_re.setTag(position);
        holder.item_re.setOnLongClickListener(itemOnLongClickListener);

        return convertView;
    }
}
