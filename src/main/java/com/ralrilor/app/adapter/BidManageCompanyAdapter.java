/*
 * Lists BidManageModel companies with avatar, name, rating, address and an approval mark, plus a
 * radio image. The radio image is marked for the company whose customer_id equals cu_customer_id.
 * setCu_customer_id changes that choice and redraws the list, so at most the entries sharing that
 * id appear selected. Row clicks and radio-area clicks go to listeners supplied by the caller,
 * each with the row position stored as a tag. remove deletes an entry by position and refreshes
 * the view.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.model.BidManageModel;
import com.ralrilor.app.util.RalriLorUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BidManageCompanyAdapter extends BaseAdapter {

    private List<BidManageModel> addModels;
    private Context context;

    private FinalBitmap fb;

    private android.view.View.OnClickListener itemOnClickListener;
    private android.view.View.OnClickListener orderBtnOnClickListener;
    /**
     * This is the customer id of the selected company, compared with each entry's customer_id
     * using ==.
     */
    private int cu_customer_id;

    public BidManageCompanyAdapter(Context context, List<BidManageModel> addModels, View.OnClickListener itemOnClickListener, View.OnClickListener orderBtnOnClickListener) {
        // Starting at -1 means no row is marked unless an entry's customer_id is itself -1.
        this.cu_customer_id = -1;
        this.addModels = addModels;
        this.context = context;
        fb = FinalBitmap.create(context);
        this.itemOnClickListener = itemOnClickListener;
        this.orderBtnOnClickListener = orderBtnOnClickListener;
    }

    public int getCu_customer_id() {
        return cu_customer_id;
    }

    public void setCu_customer_id(int cu_customer_id) {
        this.cu_customer_id = cu_customer_id;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addModels.size();
    }

    @Override
    public Object getItem(int position) {
        return addModels.get(position);
    }

    /**
     * Removes by list index and refreshes, so an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        addModels.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers locate entries through the position tags.
        return 0;
    }

    static class ViewHolder {
        ImageView com_icon;
        TextView com_name;
        ImageView com_authent;
        RatingBar fac_ratingBar;
        TextView fac_ratingBar_tv;
        TextView com_add;
        RelativeLayout bid_ma_btn;
        ImageView bid_ma_btn_iv;
        LinearLayout item_lin;
    }

    /**
     * This field is shared and reassigned on each getView call, so it refers only to the row being
     * bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.bid_manage_company_item, null);
            holder.com_icon = (ImageView) convertView.findViewById(R.id.com_icon);
            holder.com_name = (TextView) convertView.findViewById(R.id.com_name);
            holder.com_authent = (ImageView) convertView.findViewById(R.id.com_authent);
            holder.fac_ratingBar = (RatingBar) convertView.findViewById(R.id.fac_ratingBar);
            holder.fac_ratingBar_tv = (TextView) convertView.findViewById(R.id.fac_ratingBar_tv);
            holder.com_add = (TextView) convertView.findViewById(R.id.com_add);
            holder.bid_ma_btn = (RelativeLayout) convertView.findViewById(R.id.bid_ma_btn);
            holder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_lin);

            // The radio image sits inside the clickable bid_ma_btn area, and only its background
            // changes when the selection changes.
            holder.bid_ma_btn_iv = (ImageView) convertView.findViewById(R.id.bid_ma_btn_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BidManageModel entity = addModels.get(position);
        fb.display(holder.com_icon, entity.getAvatar());
        holder.com_name.setText(entity.getCompany_name());
        // One rating string feeds both the stars, through RalriLorUtil.getRating, and the text.
        // The text is the raw value followed by 分, with no empty check.
        holder.fac_ratingBar.setRating(RalriLorUtil.getRating(entity.getRathing()));
        holder.fac_ratingBar_tv.setText(entity.getRathing() + "分");
        holder.com_add.setText("所在地:" + entity.getCompany_address());
        // Only an approved value of 1 shows the mark, and INVISIBLE keeps its space in the layout.
        holder.com_authent.setVisibility(entity.getApproved() == 1 ? View.VISIBLE : View.INVISIBLE);

        holder.item_lin.setTag(position);
        holder.item_lin.setOnClickListener(itemOnClickListener);
        holder.bid_ma_btn.setTag(position);
        holder.bid_ma_btn.setOnClickListener(orderBtnOnClickListener);
        // Both branches set a background, so a recycled row cannot keep a selection mark from the
        // entry it showed before.
        if (entity.getCustomer_id() == cu_customer_id) {
            holder.bid_ma_btn_iv.setBackgroundResource(R.drawable.radioright_selected);
        } else {
            holder.bid_ma_btn_iv.setBackgroundResource(R.drawable.radio);
        }
        holder.item_lin.setTag(position);
        holder.item_lin.setOnClickListener(itemOnClickListener);
        return convertView;
    }
}
