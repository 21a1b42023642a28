/*
 * Shows the shipping tracking page for one order. The order passed in the launching intent under
 * key "0" supplies an order_id, which is posted to order/getKuaiDiPage, and the contents field of
 * the reply is loaded as a URL into a WebView. onCreate reads the order, lets the base activity
 * build the screen, then sets up the WebView before the request goes out, so the page loads with
 * JavaScript and the custom link handling already in place. A loading dialog is shown around the
 * request and around each load.
 */
package com.ralrilor.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrilor.app.R;
import com.ralrilor.app.base.BaseFragmentActivity;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.model.KuaidiInfoModel;
import com.ralrilor.app.model.MyOrderBaseModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流详情
 */
public class LogisticsInfoActivity extends BaseFragmentActivity{

    private MyOrderBaseModel myOrderBaseModel;
    private WebView webView;
    protected WebSettings webSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the order is already set when any base-class setup runs;
        // getJSONObject later reads its order_id to build the request.
        myOrderBaseModel = (MyOrderBaseModel) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; initWebViewSetting skips all WebView setup if webView has not
        // been assigned by then.
        init();
    }


    @Override
    public void setContentView() {
        setContentView(R.layout.logistics_info_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("物流详情");
        webView=(WebView)findViewById(R.id.kuaidi_info);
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


    private void init() {
        initWebViewSetting();
        initData();
    }

    /**
     * Treats the string as a URL. loadUrl starts loading asynchronously and returns, so the dialog
     * shown here is dismissed at once rather than when the page finishes.
     */
    private void webHtml(String html_page) {
        customProDialog.showProDialog("加载中...");
        try {
            webView.loadUrl(html_page);
            customProDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();

        }
    }
    /**
     * Used for replies whose type is "1"; it performs the same load as webHtml.
     */
    private void webKuaidiHtml(String html_page) {
        customProDialog.showProDialog("加载中...");
        try {
            webView.loadUrl(html_page);
            customProDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();

        }
    }

    /**
     * With result 1 the reply data is parsed as a KuaidiInfoModel, and its type chooses the
     * loader: "1" goes to webKuaidiHtml and any other value goes to webHtml. A result other than 1
     * loads nothing and only closes the dialog.
     */
    private void initData() {
        customProDialog.showProDialog("加载中...");
        try {
            postDataTask("order/getKuaiDiPage", getJSONObject(),new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        BaseModel baseModel = fromJsonGetData(s);
                        if (baseModel.result == 1) {

                            KuaidiInfoModel kuaidiInfoModel = fromJsonGetModel(baseModel.data,
                                    KuaidiInfoModel.class);
                            // A null type, or a failure while parsing, throws inside the try and
                            // is caught below, leaving the WebView empty.
                            if(kuaidiInfoModel.getType().equals("1")){
                                webKuaidiHtml(kuaidiInfoModel.getContents());
                            }else{
                                webHtml(kuaidiInfoModel.getContents());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        customProDialog.dismiss();
                    }
                    super.onSuccess(s);
                    // Reached on every success path, including after the catch, so the dialog
                    // closes even when nothing was loaded.
                    customProDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Network failures go to the base class's shared failure handling with no
                    // message.
                    onBaseFailure(null);
                }
            });
        } catch (JSONException e) {
            // Can only come from getJSONObject, before any request is sent.
            e.printStackTrace();
        }
    }
    /**
     * Enables JavaScript, DOM storage and file access. The app cache is turned off but still given
     * the app's cache directory as its path.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        if (webView != null) {
            webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(false);
            webSetting.setSaveFormData(true);

            webSetting.setDefaultTextEncodingName("UTF-8");

            // 关闭应用缓存
            webSetting.setAppCacheEnabled(false);
            webSetting.setDomStorageEnabled(true);
            // 设置应用缓存的路径
            String appCachePath = getApplicationContext().getCacheDir()
                    .getAbsolutePath();
            webSetting.setAppCachePath(appCachePath);
            webSetting.setAllowFileAccess(true);

            // Clearing history before the first load makes the tracking page the start of the
            // WebView's back stack.
            webView.clearHistory();

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    // mailto:, geo: and tel: links are handed to the system as ACTION_VIEW intents
                    // and reported as handled (true). Every other URL returns false, so the
                    // WebView loads it in place. For example, tapping tel:123 opens the dialer,
                    // while an http link stays inside this view.
                    if (url.startsWith("mailto:") || url.startsWith("geo:")
                            || url.startsWith("tel:")) {
                        // handle telephone, email, etc.
                        result = true;

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        // started from the application context, so it needs a new task
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                    return result;
                }

                @Override
                @SuppressLint("NewApi")
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });
            // Both chromeClient callbacks only call the default implementation, so titles and
            // progress reported by the page are not shown anywhere.
            webView.setWebChromeClient(new chromeClient());
        }
    }

    /***
     *
     * 辅助WebView处理网站标题、加载进度等
     *
     */
    protected class chromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * Flags read by the base activity: not full screen, with a title bar and a transition
     * animation.
     */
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

    /**
     * The request body holds a single order_id field taken from the order passed in the intent.
     */
    @Override
    public String getJSONObject() throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("order_id",myOrderBaseModel.getOrder_id());
        return jb.toString();
    }
}
