/*
 * Shows a banner carousel whose images are fetched from the server. The banner height is derived
 * from the screen width, and the pager advances on its own every three seconds. init posts the
 * request. On success it builds the adapter and the dot navigator once, then starts the timer.
 * AutoPlayHandler drives the timer with three message codes: 1 advances, 2 restarts the countdown
 * and 3 stops everything. Every page-change event sends 2, so user swiping pushes back the next
 * automatic advance. onResume restarts the timer and onDestroy stops it.
 */
package com.ralrilor.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.dalnotec.app.customviewlibs.view.GalleryNavigator;
import com.dalnotec.app.customviewlibs.view.MyViewPager;
import com.ralrilor.app.R;
import com.ralrilor.app.activity.BannerWebInfoActivity;
import com.ralrilor.app.adapter.BannerAdapter;
import com.ralrilor.app.base.BaseFragment;
import com.ralrilor.app.model.BannerModel;
import com.ralrilor.app.model.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerFragment extends BaseFragment {
    private RelativeLayout my_viewPageMain_view;
    private MyViewPager myViewPageView;
    private GalleryNavigator galleryNavigator;
    private List<BannerModel> bannerList;
    private BannerAdapter bannerAdapter;
    private AutoPlayHandler autoPlayHandler;
    private Type type = new TypeToken<List<BannerModel>>() {
    }.getType();
    private RelativeLayout.LayoutParams param;
    private float screenWidth;
    private float bannerHeight;
    private DisplayMetrics displayMetrics;
    /**
     * The banner height is the screen width times this ratio. For example, a 1080-pixel-wide
     * screen gives a banner about 315 pixels high once it is truncated to int.
     */
    private float aspectRatio = 0.29166666F;

    @Override
    public void onFragmentCreate() {
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        bannerHeight = screenWidth * aspectRatio;
        // These params are built once, at creation, and are handed to every banner page through
        // the adapter.
        param = new RelativeLayout.LayoutParams((int) screenWidth, (int) bannerHeight);

        autoPlayHandler = new AutoPlayHandler();
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.my_view_page_view;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        my_viewPageMain_view = (RelativeLayout) view.findViewById(R.id.my_viewPageMain_view);
        myViewPageView = (MyViewPager) view.findViewById(R.id.myViewPageView);
        galleryNavigator = (GalleryNavigator) view.findViewById(R.id.myGalleryNavigatorView);
        myViewPageView.setFocusable(false);
    }

    @Override
    public void setFragmentListener() {
        myViewPageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page is taken modulo the list size, so the navigator dot always
                // stays within range of the real banner count.
                galleryNavigator.setPosition(position % bannerList.size());
                galleryNavigator.invalidate();
                // Code 2 cancels the pending advance and schedules a new one in 3000 ms. A swipe
                // therefore restarts the full three-second wait.
                autoPlayHandler.sendEmptyMessage(2);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                autoPlayHandler.sendEmptyMessage(2);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                autoPlayHandler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        init();
    }

    private void init() {
        try {
            // The request body is the empty JSON object "{}" from getJSONObject.
            postDataTask("ad/getAdList", getJSONObject(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    try {
                        BaseModel baseModel = fromJsonGetData(t);
                        // Only result 1 is handled as data. Any other result shows the server's
                        // msg as a toast.
                        if (baseModel.result == 1) {
                            bannerList = fromJsonGetModel(baseModel.data, type);
                            if (bannerList.size() > 0) {
                                // The adapter and navigator are set up only the first time a
                                // non-empty list arrives. Later successful responses replace
                                // bannerList but do not rebuild the pager.
                                if (bannerAdapter == null) {
                                    myViewPageView.setAdapter(null);
                                    bannerAdapter = new BannerAdapter(getActivity(), bannerList, param, onClickListener);
                                    myViewPageView.setAdapter(bannerAdapter);
                                    bannerAdapter.notifyDataSetChanged();

                                    galleryNavigator.setVisibility(View.VISIBLE);
                                    galleryNavigator.setSize(bannerList.size());
                                    galleryNavigator.setPaints(getActivity().getResources().getColor(R.color.white), getActivity().getResources().getColor(R.color.concrete));
                                    galleryNavigator.setPosition(0);
                                    galleryNavigator.invalidate();

                                    // The timer starts only after the adapter exists, so the first
                                    // automatic advance has pages to move through.
                                    autoPlay();
                                }
                            }
                        } else {
                            showToast(baseModel.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        return jb.toString();
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void onResume() {
        // This can run before any banners have loaded. Code 1 checks bannerList for null or empty
        // before it moves the pager, and it still reschedules itself.
        autoPlay();
        super.onResume();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag, parsed as an integer, is used as the index into bannerList
            // to pick the link to open.
            int tag = Integer.valueOf(v.getTag().toString());
            String link = bannerList.get(tag).getLink();
            jumpActivity(BannerWebInfoActivity.class, false, "0", link);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("HandlerLeak")
    class AutoPlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The pending restart (code 2) is removed before advancing. After the advance,
                    // a fresh code 1 is always queued, which keeps the loop running.
                    autoPlayHandler.removeMessages(2);
                    if (bannerList != null && bannerList.size() != 0) {
                        // The index wraps at the end. With 3 banners, item 2 plus 1 modulo 3 gives
                        // 0.
                        myViewPageView.setCurrentItem((myViewPageView.getCurrentItem() + 1) % bannerList.size());
                        galleryNavigator.setPosition(myViewPageView.getCurrentItem() % bannerList.size());
                        galleryNavigator.invalidate();
                    }
                    autoPlayHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 2:
                    autoPlayHandler.removeMessages(1);
                    autoPlayHandler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 3:
                    // Code 3 clears both pending codes so no further advance or restart fires. It
                    // is sent from onDestroy.
                    if (autoPlayHandler.hasMessages(2)) {
                        autoPlayHandler.removeMessages(2);
                    }
                    if (autoPlayHandler.hasMessages(1)) {
                        autoPlayHandler.removeMessages(1);
                    }
                    break;
            }
        }
    }

    /**
     * 自动播放：
     * 1.切换到下一张
     * 2.重新开始计时
     * 3.停止播放
     */
    private void autoPlay() {
        Message message = autoPlayHandler.obtainMessage(1);
        autoPlayHandler.sendMessageDelayed(message, 3000);// 更新图片播放
    }

    @Override
    public void onDestroy() {
        // Stopping the timer here keeps the handler from touching the pager after the fragment is
        // destroyed.
        autoPlayHandler.sendEmptyMessage(3);
        super.onDestroy();
    }
}
