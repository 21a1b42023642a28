package com.ralrilor.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * 首页-地图模式. The map is a plain view that shows the located position as text (the AMap view
 * needs native rendering and its location needs a device). The position is handed to MainActivity
 * at once; "列表模式" opens the list home for the located city, the other two buttons toggle full
 * screen and show MainActivity's popup.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity rootFragment;

    private TextView home_map_view;//地图

    private Button home_fullscreen_btn;//全屏

    private Button home_banner_btn;//活动

    private double latitude;

    private double longitude;

    private String city;

    private String cityCode;

    private String mLocalCityName;

    private boolean isFullscreen = false;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void onFragmentCreate() {
        rootFragment = (MainActivity) getActivity();
        location();
        rootFragment.setMyLatitude(latitude);
        rootFragment.setMyLongitude(longitude);
    }

    /**
     * 定位. The fix comes from Java system properties: ralrilor.location = "lat,lng" (default the
     * centre of 广州市), ralrilor.city (广州市), ralrilor.citycode (020) and ralrilor.district (the
     * district name, "" for the whole city).
     */
    private void location() {
        String[] latLng = System.getProperty("ralrilor.location", "23.129112,113.264385").split(",");
        latitude = Double.parseDouble(latLng[0].trim());
        longitude = Double.parseDouble(latLng[1].trim());
        city = System.getProperty("ralrilor.city", "广州市");
        cityCode = System.getProperty("ralrilor.citycode", "020");
        mLocalCityName = System.getProperty("ralrilor.district", "");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.home_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        home_map_view = (TextView) view.findViewById(R.id.home_map_view);
        home_fullscreen_btn = (Button) view.findViewById(R.id.home_fullscreen_btn);
        home_banner_btn = (Button) view.findViewById(R.id.home_banner_btn);
    }

    @Override
    public void setFragmentListener() {
        home_fullscreen_btn.setOnClickListener(this);
        home_banner_btn.setOnClickListener(this);
        setLeft_1_Btn(city, 0, null);
        setRight_1_Btn("列表模式", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list has no full-screen button, so the navigation comes back first.
                if (isFullscreen) {
                    isFullscreen = false;
                    home_fullscreen_btn.setText("全屏");
                    rootFragment.fullscreenOut();
                }
                rootFragment.switchListFragment(city, cityCode, mLocalCityName);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        home_map_view.setText("当前位置：" + city + mLocalCityName + "\n纬度：" + latitude + "\n经度：" + longitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_fullscreen_btn:
            if (isFullscreen) {
                isFullscreen = false;
                home_fullscreen_btn.setText("全屏");
                rootFragment.fullscreenOut();
            } else {
                isFullscreen = true;
                home_fullscreen_btn.setText("退出全屏");
                rootFragment.fullscreen();
            }
            break;
        case R.id.home_banner_btn:
            rootFragment.showPopWindow();
            break;
        default:
            break;
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
