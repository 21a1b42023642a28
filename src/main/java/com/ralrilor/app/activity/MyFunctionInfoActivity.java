/*
 * Fills a static info screen with the app name and description from string resources and the
 * build's version name. The base onCreate runs the layout and view hooks first; initView then
 * writes the texts into the views found there.
 */
package com.ralrilor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.BuildConfig;
import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import org.json.JSONException;

/**
 * 功能介绍: the app name, its version and a short description of what the app does.
 */
public class MyFunctionInfoActivity extends BaseFragmentActivity {

    private TextView app_name_tv;
    private TextView app_version_tv;
    private TextView function_info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the three TextView fields stay null until
        // findViewById() assigns them.
        initView();
    }

    private void initView() {
        app_name_tv.setText(getString(R.string.app_name));
        // BuildConfig.VERSION_NAME comes from the build; a version name of 1.2 shows as 版本 1.2.
        app_version_tv.setText("版本 " + BuildConfig.VERSION_NAME);
        function_info_tv.setText(getString(R.string.function_info));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.my_function_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("功能介绍");
        // Inside this no-argument override, findViewById(R.id...) resolves to the framework's int
        // overload, not to this method.
        app_name_tv = (TextView) findViewById(R.id.app_name_tv);
        app_version_tv = (TextView) findViewById(R.id.app_version_tv);
        function_info_tv = (TextView) findViewById(R.id.function_info_tv);
    }

    @Override
    public void setListener() {
        // The back arrow finishes the screen through the base class.
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        // This screen posts no request.
        return null;
    }
}
