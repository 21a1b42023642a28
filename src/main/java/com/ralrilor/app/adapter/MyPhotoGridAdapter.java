/*
 * Fills a three-column photo grid in which each cell is a square image sized from the screen
 * width, with a toggle button over it. The constructor computes the cell side w once. getView
 * reuses rows through ViewHolder and loads a resized image for each cell. It tags each toggle with
 * its PhotoModel and each image with its position, so the listeners supplied by the caller can
 * tell which item an event belongs to. setShow switches the toggle mode on or off and redraws the
 * grid; while it is off, toggles are unchecked and cannot be clicked.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralrilor.app.R;
import com.ralrilor.app.model.PhotoModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyPhotoGridAdapter extends BaseAdapter {

    private Context context;
    private FinalBitmap fb;
    /**
     * Mode flag read by getView: while false, every bound toggle is unchecked and made
     * unclickable.
     */
    private boolean isShow = false;

    private View.OnClickListener onClickListener;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    private List<PhotoModel> photoModels;

    /**
     * Holder of the row currently being bound, reassigned on each getView call; each row's own
     * holder lives in its view tag.
     */
    private ViewHolder holder;

    private DisplayMetrics displayMetrics;
    /**
     * Side length in pixels of one square cell, computed once in the constructor and reused for
     * layout params and the image URL.
     */
    private float w;

    public MyPhotoGridAdapter(Context context, List<PhotoModel> photoModels,
                              View.OnClickListener onClickListener,
                              CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.context = context;
        this.photoModels = photoModels;
        this.fb = FinalBitmap.create(context);
        this.onClickListener = onClickListener;
        this.onCheckedChangeListener = onCheckedChangeListener;
        displayMetrics = context.getResources().getDisplayMetrics();

        // Three columns with four 3dp gaps, two at the edges and two between columns. The
        // subtraction and division are int arithmetic, so the result is truncated before it is
        // stored as a float. Example: width 1080 px at density 3 gives a gap of 9 px, so (1080 -
        // 36) / 3 = 348.
        w = (displayMetrics.widthPixels - dip2px(context, 3) * 4) / 3;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
        // Redraw so every visible toggle picks up the new clickable and checked state.
        notifyDataSetChanged();
    }

    public List<PhotoModel> getPhotoModels() {
        return photoModels;
    }

    public void setPhotoModels(List<PhotoModel> photoModels) {
        // Only swaps the reference; the grid shows the new list after the next
        // notifyDataSetChanged.
        this.photoModels = photoModels;
    }

    /**
     * Edits the list shared with the caller without notifying the grid; the change shows after the
     * next notifyDataSetChanged.
     */
    public void removeItem(PhotoModel item){
        photoModels.remove(item);
    }

    public void addItem(PhotoModel item){
        photoModels.add(item);
    }

    @Override
    public int getCount() {
        return photoModels.size();
    }

    @Override
    public Object getItem(int position) {
        return photoModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_photo_item, null);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.imageView_item);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);

            // Forces the image and the toggle over it to the same w-by-w square. This is set only
            // when the row is created, because recycled rows keep these params.
            holder.itemImage.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) w));
            holder.toggleButton.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) w));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appends the cell size to the image URL as query parameters; with w = 348 the suffix is
        // ?imageView2/1/w/348/h/348/interlace/1.
        fb.display(holder.itemImage, photoModels.get(position).getImage()
                + "?imageView2/1/w/" + (int) w + "/h/" + (int) w + "/interlace/1");

        if(!isShow){
            holder.toggleButton.setChecked(false);
        }

        holder.toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
        holder.toggleButton.setClickable(isShow); //一开始不可点击
        // The toggle carries its PhotoModel and the image carries its position, so a shared
        // listener can read back which item the event is for.
        holder.toggleButton.setTag(photoModels.get(position));

        holder.itemImage.setOnClickListener(onClickListener);
        holder.itemImage.setTag(position);

        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the value rounds to the nearest pixel: 3dp at density 1.5
        // becomes 4.5 + 0.5 = 5 px rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    static class ViewHolder {
        ImageView itemImage;
        RelativeLayout re;
        ToggleButton toggleButton;
    }

}
