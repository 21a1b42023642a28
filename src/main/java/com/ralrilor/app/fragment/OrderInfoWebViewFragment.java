/*
 * Takes one URL from the fragment arguments when the fragment is created and loads it once the
 * WebView has been found. JavaScript is turned on. Links stay inside the view. The shared title
 * view is turned off.
 */
package com.ralrilor.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragment;

import org.json.JSONException;

/**
 * Order details page: a WebView loading the URL passed under argument key "0".
 */
public class OrderInfoWebViewFragment extends BaseFragment {

    private WebView webView;
    private String web_view_url;

    @Override
    public void onFragmentCreate() {
        // Callers must supply a Bundle with the URL under key "0". Without any arguments,
        // getArguments() returns null and this line throws.
        web_view_url = getArguments().getString("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.order_info_web_view_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        webView = (WebView) view.findViewById(R.id.order_info_web_view);
    }

    @Override
    public void setFragmentListener() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onFragmentActivityCreated() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // This encoding only applies to pages that do not declare their own.
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Relies on findFragmentViewById having already set webView before this callback runs.
        webView.loadUrl(web_view_url);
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
    public String getJSONObject() throws JSONException {
        return null;
    }
}
