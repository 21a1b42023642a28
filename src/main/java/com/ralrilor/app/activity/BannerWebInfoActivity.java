/*
 * Shows a web page in an in-app WebView. The URL comes from the intent's extra "0" and is loaded
 * once the base class has set up the layout and views. The screen sets a title, adds a back button
 * that finishes it, and answers the base class hooks for the title, the animation and the window
 * mode.
 */
package com.ralrilor.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;

import org.json.JSONException;

/**
 * 广告详情: shows the banner's link, passed under extra "0", in a WebView.
 */
public class BannerWebInfoActivity extends BaseFragmentActivity {

    private String link;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so link is set when initWebView runs; with no extra "0",
        // link stays null. PARA_0 in BaseParentsFailureFragmentActivity has the same string value.
        link = getIntent().getStringExtra("0");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has found webView.
        initWebView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.banner_web_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("详情");
        webView = (WebView) findViewById(R.id.banner_web_view);
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript and DOM storage are turned on, and UTF-8 is the encoding used for pages that
        // do not declare one.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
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
