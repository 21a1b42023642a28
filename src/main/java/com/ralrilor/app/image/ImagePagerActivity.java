/*
 * Shows a list of images full screen, one per swipe page, starting at an index taken from the
 * launching intent and keeping a "current/total" counter on screen. onCreate reads the path list
 * and start position, creates the shared FinalBitmap loader, and wires the pager, adapter and
 * scroll listener. The inner adapter builds each page on demand and uses the activity's fb field,
 * so fb must exist before the adapter is attached. Each page picks its image source from the form
 * of its path, and a tap on an unzoomed image finishes the activity.
 */
package com.ralrilor.app.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrilor.app.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ImagePagerActivity extends Activity {
    /**
     * Intent extra key for the zero-based index of the page to open first.
     */
    public static final String IMAGE_POSITION = "position";
    /**
     * Intent extra key for the ArrayList<String> of image paths; the activity's adapter shares
     * this list.
     */
    public static final String IMAGES = "images";

    private ArrayList<String> imageList;
    /**
     * Zero-based start page; stays 0 when the intent has no position extra.
     */
    private int pagerPosition;
    private HackyViewPager pager;
    private TextView text_indicator;
    /**
     * One loader instance shared by every page the adapter creates.
     */
    private FinalBitmap fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_image_pager);
        if (getIntent() != null) {
            imageList = getIntent().getStringArrayListExtra(IMAGES);
            pagerPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        }
        // Created before setAdapter because instantiateItem calls fb.display for remote paths.
        fb = FinalBitmap.create(ImagePagerActivity.this);
        pager = (HackyViewPager) findViewById(R.id.pager);
        text_indicator = (TextView) findViewById(R.id.text_indicator);
        // The counter is one-based: position 2 in a list of 5 shows "3/5".
        text_indicator.setText((pagerPosition + 1) + "/" + imageList.size());
        // The adapter must be set before setCurrentItem, or the pager would have no pages to jump
        // to.
        pager.setAdapter(new ImagePagerAdapter(imageList, this));
        pager.setCurrentItem(pagerPosition);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the first page now on screen, so the counter tracks the left
                // page while a swipe is in progress.
                text_indicator.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Supplies one inflated page per path, using the path's first character to choose how the
     * image is loaded.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the same list object the activity read from the intent.
         */
        private ArrayList<String> imageList;
        private LayoutInflater inflater;
        private Context mContext;

        public ImagePagerAdapter(ArrayList<String> imageList, ImagePagerActivity context) {
            this.imageList = imageList;
            mContext = context;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem; the object passed in is the page layout that
            // method returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reports one page when the list is null, otherwise one page per path.
            return imageList == null ? 1 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            // attachToRoot is false because the layout is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final String imagePath = imageList.get(position);
            // isEmpty covers both null and "": either case shows the bundled default drawable.
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(R.drawable.bannerdefault);
            } else if (imagePath.subSequence(0, 1).equals("/")) {
                imageView.setImageURI(Uri.parse(imagePath));
            } else {
                fb.display(imageView, imagePath);
            }
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View v, float x, float y) {
                    // Close the viewer on a tap while the image is not zoomed
                    float scale = imageView.getScale();
                    // Exact float comparison: a tap at scale 1.0 closes the viewer, but after
                    // zooming to 1.5 the tap is ignored.
                    if (scale == 1.0) {
                        finish();
                    }
                }
            });
            view.addView(imageLayout, 0);
            // The returned layout is the key object the pager later hands to isViewFromObject and
            // destroyItem.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity-style match works because instantiateItem returns the page view itself as
            // its key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
