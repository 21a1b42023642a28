/*
 * Supplies banner pages to a ViewPager. Each page inflates pager_item, gives its image the shared
 * layout params, loads the entry's thumb through FinalBitmap, and tags the image with its position
 * for the shared click listener. instantiateItem adds each page to the container and destroyItem
 * removes it, and pages are matched to their keys by identity. notifyDataSetChanged and
 * getItemPosition work together so that a data change rebuilds every existing page.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrilor.app.R;
import com.ralrilor.app.model.BannerModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BannerAdapter extends PagerAdapter {

    private Context context;

    private FinalBitmap fb;

    private List<BannerModel> listModel;

    private View.OnClickListener onClickListener;

    private RelativeLayout.LayoutParams param;
    /**
     * Counts how many upcoming getItemPosition calls still answer POSITION_NONE after a refresh.
     */
    private int mChildCount = 0;

    public BannerAdapter(Context context, List<BannerModel> listModel, RelativeLayout.LayoutParams param, View.OnClickListener onClickListener) {
        this.context = context;
        this.listModel = listModel;
        this.fb = FinalBitmap.create(context);//初始化FinalBitmap模块
        this.onClickListener = onClickListener;
        this.param = param;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View convertView = View.inflate(context, R.layout.pager_item, null);
        ImageView iv = (ImageView) convertView.findViewById(R.id.pager_item_iv);
        String picUrl = listModel.get(position).getThumb();
        // Every image receives the same LayoutParams object, so all banners share one size.
        iv.setLayoutParams(param);
        fb.display(iv, picUrl);
        iv.setTag(position);
        iv.setOnClickListener(onClickListener);
        iv.setTag(position);
        ((ViewPager) container).addView(convertView);
        return convertView;
    }

    /**
     * The object removed is the page view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // A ViewPager keeps existing pages whose position is reported as unchanged. Loading the
        // counter first makes the refresh ask again for every page, so each page is rebuilt.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With three banners, the first three calls after a refresh return POSITION_NONE and later
        // calls fall back to the superclass answer.
        if (mChildCount > 0) {
            mChildCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
