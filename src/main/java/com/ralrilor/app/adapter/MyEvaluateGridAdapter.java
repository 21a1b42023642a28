/*
 * Shows a list of image URLs as square thumbnails in a grid, three per row, with the square's side
 * computed once from the screen width in the constructor. Each cell is sized in code when first
 * inflated, and the image request URL carries that side length so the size fetched matches the
 * cell. The URL list is shared with the caller; setShow redraws, while addItem, removeItem and
 * setPhotoModels only change data.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyEvaluateGridAdapter extends BaseAdapter {

	private Context context;
	private FinalBitmap fb;
	private ViewHolder holder;
	/**
	 * Stored and exposed through isShow and setShow; getView itself does not read it.
	 */
	private boolean isShow = false;
	/**
	 * Side length in pixels of each square cell, fixed at construction and not updated if the
	 * screen width later changes.
	 */
	private float w; //宽高
	/**
	 * Stored from the constructor but not attached to any view in getView.
	 */
	private OnClickListener onClickListener;
	private DisplayMetrics displayMetrics;
	private List<String> photoModels;
	/**
	 * 
	 * @param context
	 * @param photoModels 图片地址集合
	 * @param onClickListener
	 */
	public MyEvaluateGridAdapter(Context context,List<String> photoModels,OnClickListener onClickListener) {
		this.context = context;
		this.photoModels = photoModels;
		this.fb = FinalBitmap.create(context);
		this.onClickListener = onClickListener;
		// 每行三个正方形：屏幕宽度减去四个间距后除以3 就是正方形的宽高
		displayMetrics = context.getResources().getDisplayMetrics();
		// The int part is divided as integers before being stored as a float, e.g. widthPixels
		// 1080 at density 3.0: dip2px gives 9, 9*4 is 36, and (1080-36)/3 gives 348.
		w = (displayMetrics.widthPixels - dip2px(context, 3) * 4)/3;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
		notifyDataSetChanged(); //改变后刷新界面
	}
	
	public List<String> getPhotoModels() {
		return photoModels;
	}
	public void setPhotoModels(List<String> photoModels) {
		// Replaces the list without notifyDataSetChanged, so the grid keeps showing old cells
		// until the caller triggers a refresh.
		this.photoModels = photoModels;
	}
	
	public void removeItem(String item) {
		// Removes the first entry equal to the given URL, if any, and does not refresh the grid by
		// itself.
		photoModels.remove(item);
	}
	public void addItem(String item) {
		// Appends without refreshing; the caller must call notifyDataSetChanged or setShow for the
		// new cell to appear.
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
		// Every position returns 0, so item ids do not identify images.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {			
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.my_evaluate_grid_item, null);
			holder.itemImage = (ImageView) convertView.findViewById(R.id.imageView_item);
			// 代码设置宽高
			holder.itemImage.setLayoutParams(new RelativeLayout.LayoutParams((int) w, (int) w));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// ?imageView2/1/w/100/h/100/
		fb.display(holder.itemImage, photoModels.get(position)+"?imageView2/1/w/"+(int)w+"/h/"+(int)w+"/interlace/1");
		return convertView;
	}
	
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 3dp
		// at density 2.75 is 8.25, plus 0.5 is 8.75, which becomes 8.
		return (int) (dpValue * scale + 0.5F);
	}
	static class ViewHolder {
		ImageView itemImage;
	}
}
