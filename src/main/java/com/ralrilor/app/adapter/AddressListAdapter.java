/*
 * Shows a list of AddModel addresses. The entry whose address_id equals cu_add_id gets a
 * highlighted check image, and entries with is_default equal to 1 show a default label. The
 * adapter keeps the very list reference it is given, so addItem and setItemById change the
 * caller's list, and both refresh the view afterwards. Row clicks and edit-button clicks go to
 * listeners supplied by the caller. Each clickable view carries its row position as a tag, so one
 * shared listener can tell which entry was tapped.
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

public class AddressListAdapter extends BaseAdapter {


    private List<AddModel> addModels;
    private Context context;

    private android.view.View.OnClickListener editOnClickListener;
    private android.view.View.OnClickListener itemOnClickListener;
    /**
     * This is the chosen address id, compared with each entry's address_id by equals, so a null
     * value matches no row and every row shows the grey image.
     */
    private String cu_add_id;

    public AddressListAdapter(Context context, List<AddModel> addModels, String cu_add_id, android.view.View.OnClickListener itemOnClickListener, View.OnClickListener editOnClickListener) {

        this.addModels = addModels;
        this.context = context;
        this.cu_add_id = cu_add_id;
        this.itemOnClickListener = itemOnClickListener;
        this.editOnClickListener = editOnClickListener;

    }

    @Override
    public int getCount() {
        return addModels.size();
    }

    @Override
    public Object getItem(int position) {
        return addModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify entries by position through the view tags
        // instead.
        return 0;
    }

    public void addItem(AddModel item) {
        addModels.add(item);
        this.notifyDataSetChanged();
    }

    public String getCu_add_id() {
        return cu_add_id;
    }

    public void setCu_add_id(String cu_add_id) {
        this.cu_add_id = cu_add_id;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the first entry with the same address_id and refreshes. If none matches, nothing
     * changes and no refresh is sent. Each existing entry's getAddress_id is dereferenced, so an
     * entry with a null id throws.
     */
    public void setItemById(AddModel item) {
        for (int i = 0; i < addModels.size(); i++) {
            if (addModels.get(i).getAddress_id().equals(item.getAddress_id())) {
                addModels.set(i, item);
                AddressListAdapter.this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Caches the child views of an inflated row, so findViewById runs only when a row is first
     * created, not on every bind.
     */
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
     * This single field is overwritten on every getView call, so it only refers to the current row
     * during that call.
     */
    private ViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.address_list_item, null);
            holder.is_right = (ImageView) convertView.findViewById(R.id.is_right);
            holder.add_info_person = (TextView) convertView.findViewById(R.id.add_info_person);
            holder.add_info_cell = (TextView) convertView.findViewById(R.id.add_info_cell);
            holder.is_def_tv = (TextView) convertView.findViewById(R.id.is_def_tv);
            holder.add_info_add1 = (TextView) convertView.findViewById(R.id.add_info_add1);
            holder.edit_btn = (ImageButton) convertView.findViewById(R.id.edit_btn);
            holder.item_re = (RelativeLayout) convertView.findViewById(R.id.item_re);

            convertView.setTag(holder);
        } else {
            // A recycled row brings its holder back from the view tag set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        AddModel entity = addModels.get(position);
        // Both branches set an image, so a recycled row never keeps the check state of the entry
        // it showed before.
        if (entity.getAddress_id().equals(cu_add_id)) {
            holder.is_right.setImageResource(R.drawable.right);
        } else {
            holder.is_right.setImageResource(R.drawable.right_grey);
        }
        if (entity.getIs_default() == 1) {
            holder.is_def_tv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without the
            // label stay aligned.
            holder.is_def_tv.setVisibility(View.INVISIBLE);
        }
        holder.add_info_person.setText("收货人:" + entity.getFirstname());
        holder.add_info_cell.setText(entity.getTelephone());
        // The address parts are joined with no separator, and a null part appears as the text
        // "null" through Java string concatenation.
        holder.add_info_add1.setText(entity.getZone() + entity.getCity() + entity.getDistrict() + entity.getAddress_1());

        holder.edit_btn.setOnClickListener(editOnClickListener);
        // The listener reads this tag back to get the row position, which can then be passed to
        // getItem.
        holder.edit_btn.setTag(position);
        holder.item_re.setOnClickListener(itemOnClickListener);
        holder.item_re.setTag(position);


        return convertView;
    }
}
