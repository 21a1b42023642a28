/*
 * Lists AllListModel entries with avatar, name, authentication mark, score as stars and text,
 * business range, and the straight-line distance from startLatlng. Row clicks and the order button
 * go to listeners supplied by the caller, with the row position stored as a tag. Three public
 * methods sort the shared list in place, each in descending order: by default_sort as a number, by
 * _createtime, or by score. Each one then refreshes the view.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ralrilor.app.R;
import com.ralrilor.app.model.AllListModel;
import com.ralrilor.app.util.RalriLorUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AllListAdapter extends BaseAdapter {

    private List<AllListModel> listModel;
    private Context context;

    private FinalBitmap finalBitmap;

    private View.OnClickListener itemOnClickListener;
    private View.OnClickListener btnOnClickListener;
    /**
     * This is the start point for distances. It must not be null, because getView reads its
     * fields, and non-positive coordinates hide all distances.
     */
    private LatLng startLatlng;

    public AllListAdapter(Context context, List<AllListModel> listModel, View.OnClickListener itemOnClickListener, View.OnClickListener btnOnClickListener, LatLng startLatlng) {
        this.context = context;
        this.listModel = listModel;
        this.finalBitmap = FinalBitmap.create(context);
        this.itemOnClickListener = itemOnClickListener;
        this.btnOnClickListener = btnOnClickListener;
        this.startLatlng = startLatlng;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    public void addItem(AllListModel item) {
        // Adds to the shared list without a refresh, so the caller must call notifyDataSetChanged.
        listModel.add(item);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_all_item, null);
            holder.list_all_icon = (ImageView) convertView.findViewById(R.id.list_all_icon);
            holder.fac_name = (TextView) convertView.findViewById(R.id.fac_name);
            holder.fac_vip = (ImageView) convertView.findViewById(R.id.fac_vip);
            holder.fac_ratingBar = (RatingBar) convertView.findViewById(R.id.fac_ratingBar);
            holder.fac_ratingBar_tv = (TextView) convertView.findViewById(R.id.fac_ratingBar_tv);
            holder.fac_look_orderBtn = (Button) convertView.findViewById(R.id.fac_look_orderBtn);
            holder.fac_operate_tv = (TextView) convertView.findViewById(R.id.fac_operate_tv);
            holder.fac_distance_tv = (TextView) convertView.findViewById(R.id.fac_distance_tv);
            holder.all_item_re = (RelativeLayout) convertView.findViewById(R.id.all_item_re);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AllListModel entity = listModel.get(position);

        // The avatar is requested on every bind, so a recycled row's image is replaced with this
        // entry's.
        finalBitmap.display(holder.list_all_icon, entity.getAvatar());
        holder.fac_name.setText(entity.getFactory_name());

        if (entity.getAuthentication() == 1) {
            holder.fac_vip.setVisibility(View.VISIBLE);
        } else {
            holder.fac_vip.setVisibility(View.INVISIBLE);
        }
        // The same score string drives the stars through RalriLorUtil.getRating and the text, and
        // an empty score shows as 0分.
        holder.fac_ratingBar.setRating(RalriLorUtil.getRating(entity.getScore()));
        holder.fac_ratingBar_tv.setText(TextUtils.isEmpty(entity.getScore()) ? "0分" : entity.getScore() + "分");
        // An empty range shows a placeholder instead of the prefixed range text.
        holder.fac_operate_tv.setText(TextUtils.isEmpty(entity.getRange()) ? "暂无信息" : "经营范围:" + entity.getRange());

        // Distance is shown only when both start coordinates are positive and the row has a
        // location with a comma. Otherwise the text is blanked, so a recycled row does not keep an
        // old distance.
        if (startLatlng.latitude > 0 && startLatlng.longitude > 0
                && entity.get_location() != null && entity.get_location().contains(",")) {
            // _location is read as "longitude,latitude": index 1 becomes latitude and index 0
            // longitude. A non-numeric part throws NumberFormatException.
            String[] strs = entity.get_location().split("[,]");
            LatLng endLatlng = new LatLng(Double.valueOf(strs[1]), Double.valueOf(strs[0]));
            float m = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
            // m is in metres, and dividing by 100, rounding and dividing by 10 gives kilometres
            // with one decimal. For example, 2345 m becomes 23.45, rounds to 23 and displays 2.3.
            holder.fac_distance_tv.setText("距离<" + Math.round(m / 100.0) / 10.0 + "公里");
        } else {
            holder.fac_distance_tv.setText("");
        }

        // The row and the button both carry the position, so the two listeners can find the tapped
        // entry.
        holder.all_item_re.setTag(position);
        holder.all_item_re.setOnClickListener(itemOnClickListener);
        holder.fac_look_orderBtn.setTag(position);
        holder.fac_look_orderBtn.setOnClickListener(btnOnClickListener);
        return convertView;
    }

    /**
     * Double.parseDouble throws NullPointerException on a null default_sort and
     * NumberFormatException on a non-numeric one, so one bad entry aborts the whole sort.
     */
    public void DefaultComparator() {
        Collections.sort(listModel, new SortDefaultComparator());// "Default_sort"
        // 然后在对当前的ListView数据进行更新
        this.notifyDataSetChanged();
    }

    public void TimeComparator() {
        // Sorts in descending order of _createtime's own compareTo. A null value on the receiving
        // side of the comparison throws NullPointerException.
        Collections.sort(listModel, new SortTimeComparator());// "_createtime"
        // 然后在对当前的ListView数据进行更新
        this.notifyDataSetChanged();
    }

    public void CommentComparator() {
        // Collections.sort is stable, so entries with equal scores keep their current relative
        // order.
        Collections.sort(listModel, new SortCommentComparator());// "Score"
        // 然后在对当前的ListView数据进行更新
        this.notifyDataSetChanged();
    }

    private class SortCommentComparator implements Comparator<AllListModel> {
        public int compare(AllListModel lhs, AllListModel rhs) {
            // Scores are compared as numbers, an empty score as 0. Putting rhs before lhs makes the
            // order descending.
            return Float.compare(RalriLorUtil.getRating(rhs.getScore()), RalriLorUtil.getRating(lhs.getScore()));
        }
    }

    private class SortTimeComparator implements Comparator<AllListModel> {
        public int compare(AllListModel lhs, AllListModel rhs) {
            // Calling compareTo on rhs with lhs as the argument reverses the natural order, so the
            // greatest _createtime comes first.
            return (rhs.get_createtime().compareTo(lhs.get_createtime()));
        }
    }

    private class SortDefaultComparator implements Comparator<AllListModel> {
        public int compare(AllListModel lhs, AllListModel rhs) {
            // Putting rhs before lhs gives descending numeric default_sort order.
            return Double.compare(Double.parseDouble(rhs.getDefault_sort()), Double.parseDouble(lhs.getDefault_sort()));
        }
    }

    /**
     * Caches the child views of an inflated row so they are looked up only once per row.
     */
    static class ViewHolder {
        public ImageView list_all_icon;
        public TextView fac_name;
        public ImageView fac_vip;
        public RatingBar fac_ratingBar;
        public TextView fac_ratingBar_tv;
        public TextView fac_operate_tv;
        public TextView fac_distance_tv;
        public Button fac_look_orderBtn;
        RelativeLayout all_item_re;

    }
}
