/*
 * Base activity for screens that combine a shared title bar, a three-panel switch layout and an
 * encrypted HTTP exchange with a single backend. onSwitchView inflates switch_base_activity, and
 * initSwitchView then finds the three panels and hands each one to an abstract onSwitchView_n hook
 * for the subclass to fill. The title-bar setters switch each of four slots between a text view
 * and an image button. Requests go through postDataTask, which AES-encrypts a JSON string into the
 * para field and posts it with the shared FinalHttp client. Responses are decrypted and parsed by
 * the fromJson family, and onBaseSuccess or onBaseFailure then end pull-to-refresh and close the
 * progress dialog.
 */
package com.ralrilor.app.base;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalnotec.app.customviewlibs.base.BaseParentsFailureFragmentActivity;
import com.ralrilor.app.R;
import com.ralrilor.app.config.aes.AES;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.sp.SpImp;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFailureFragmentActivity extends
        BaseParentsFailureFragmentActivity {

    /**
     * Shared HTTP client created in onCreate and used by both postDataTask overloads.
     */
    protected FinalHttp fh;
    private ImageButton left_btn_1, left_btn_2, right_btn_1, right_btn_2;
    private TextView left_text_1, left_text_2, right_text_1, right_text_2, title_textview;
    private boolean isFirst = false;
    private LinearLayout sw_view_1, sw_view_2, sw_view_3;
    /**
     * Last decrypted response envelope; fromJsonGetData overwrites it on every call.
     */
    protected JSONObject jsonObject;
    /**
     * One instance is reused for the whole activity, so each fromJsonGetData call overwrites data,
     * msg and result, and callers holding an earlier result see the new values.
     */
    protected BaseModel baseModel = new BaseModel();
    protected SpImp spImp;

    /**
     * All three stay 0 until onWindowFocusChanged first runs.
     */
    int statusBarHeight, titleBarHeight, viewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fh, gson and spImp are created before super.onCreate, so they are already set if the
        // parent's onCreate calls any of the overridden hooks.
        fh = new FinalHttp();
        gson = new Gson();
        spImp = SpImp.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Null until onCreate assigns it; every fromJson and fromJsonGetModel call depends on it.
     */
    protected Gson gson;

    @Override
    protected void onSwitchView() {
        super.onSwitchView();
        // initSwitchView looks up sw_view_1 to sw_view_3 in this layout, so this must run before
        // it, or findViewById returns null and setVisibility throws.
        setContentView(R.layout.switch_base_activity);
    }

    @Override
    protected void initSwitchView() {
        super.initSwitchView();
        sw_view_1 = (LinearLayout) findViewById(R.id.sw_view_1);
        sw_view_2 = (LinearLayout) findViewById(R.id.sw_view_2);
        sw_view_3 = (LinearLayout) findViewById(R.id.sw_view_3);
        // Only the first panel starts visible. A subclass switches panels by changing the
        // visibility of the containers it gets through the hooks or the getters.
        sw_view_1.setVisibility(View.VISIBLE);
        sw_view_2.setVisibility(View.GONE);
        sw_view_3.setVisibility(View.GONE);
        onSwitchView_1(sw_view_1);
        onSwitchView_2(sw_view_2);
        onSwitchView_3(sw_view_3);

    }

    /**
     * Subclasses fill the first panel's container here; it is the only one visible at first.
     */
    protected abstract void onSwitchView_1(LinearLayout swView);

    protected abstract void onSwitchView_2(LinearLayout swView);

    protected abstract void onSwitchView_3(LinearLayout swView);

    @Override
    protected void onFindTitleView() {
        left_btn_1 = (ImageButton) findViewById(R.id.left_btn_1);
        left_btn_2 = (ImageButton) findViewById(R.id.left_btn_2);
        right_btn_1 = (ImageButton) findViewById(R.id.right_btn_1);
        right_btn_2 = (ImageButton) findViewById(R.id.right_btn_2);
        left_text_1 = (TextView) findViewById(R.id.left_text_1);
        left_text_2 = (TextView) findViewById(R.id.left_text_2);
        right_text_1 = (TextView) findViewById(R.id.right_text_1);
        right_text_2 = (TextView) findViewById(R.id.right_text_2);
        title_textview = (TextView) findViewById(R.id.title_textview);
        // The title views are assigned before the super call, so they are already set if the
        // parent's version uses them.
        super.onFindTitleView();
    }

    /**
     * Null and empty both clear the title, because TextUtils.isEmpty treats null as empty.
     */
    public void setTitleView(String title) {
        if (TextUtils.isEmpty(title)) {
            title_textview.setText("");
        } else {
            title_textview.setText(title);
        }
    }

    /**
     * Each slot holds a text view and an image button that share one position. Every setter shows
     * one of them and hides the other, so the last call decides which one appears.
     */
    public void setLeft_1_Btn(String btnText) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_1.setText("");
        } else {
            left_text_1.setText(btnText);
        }
        left_text_1.setVisibility(View.VISIBLE);
        left_btn_1.setVisibility(View.GONE);
    }


    /**
     * The listener goes on the text view, the one made visible. A listener already set on
     * left_btn_1 stays, but that button is hidden.
     */
    public void setLeft_1_Btn(String btnText, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_1.setText("");
        } else {
            left_text_1.setText(btnText);
        }
        left_text_1.setVisibility(View.VISIBLE);
        left_text_1.setOnClickListener(onClickListener);
        left_btn_1.setVisibility(View.GONE);
    }


    public void setLeft_1_Btn(String btnText, int drawable, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_1.setText("");
        } else {
            left_text_1.setText(btnText);
        }
        // Resource ids of 0 or below are skipped, so any drawable set earlier stays on the text
        // view.
        if (drawable > 0) {
            Drawable drawableBitmap = getResources().getDrawable(drawable);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first. The icon goes on the right of the text.
            drawableBitmap.setBounds(0, 0, drawableBitmap.getMinimumWidth(), drawableBitmap.getMinimumHeight());
            left_text_1.setCompoundDrawables(null, null, drawableBitmap, null);
        }
        left_text_1.setVisibility(View.VISIBLE);
        left_text_1.setOnClickListener(onClickListener);
        left_btn_1.setVisibility(View.GONE);
    }


    /**
     * Ids of 0 or below leave the button's current image in place, but the button is still made
     * visible and the text hidden.
     */
    public void setLeft_1_Btn(int drawable) {
        if (drawable > 0) {
            left_btn_1.setImageResource(drawable);
        }
        left_btn_1.setVisibility(View.VISIBLE);
        left_text_1.setVisibility(View.GONE);
    }


    public void setLeft_1_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            left_btn_1.setImageResource(drawable);
        }
        left_btn_1.setVisibility(View.VISIBLE);
        left_btn_1.setOnClickListener(onClickListener);
        left_text_1.setVisibility(View.GONE);
    }

    /**
     * Second left slot; same text/button toggle as slot 1, applied to left_text_2 and left_btn_2.
     */
    public void setLeft_2_Btn(String btnText) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_2.setText("");
        } else {
            left_text_2.setText(btnText);
        }
        left_text_2.setVisibility(View.VISIBLE);
        left_btn_2.setVisibility(View.GONE);
    }


    public void setLeft_2_Btn(String btnText, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_2.setText("");
        } else {
            left_text_2.setText(btnText);
        }
        left_text_2.setVisibility(View.VISIBLE);
        left_text_2.setOnClickListener(onClickListener);
        left_btn_2.setVisibility(View.GONE);
    }


    public void setLeft_2_Btn(String btnText, int drawable, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            left_text_2.setText("");
        } else {
            left_text_2.setText(btnText);
        }
        if (drawable > 0) {
            Drawable drawableBitmap = getResources().getDrawable(drawable);
            drawableBitmap.setBounds(0, 0, drawableBitmap.getMinimumWidth(), drawableBitmap.getMinimumHeight());
            left_text_2.setCompoundDrawables(null, null, drawableBitmap, null);
        }
        left_text_2.setVisibility(View.VISIBLE);
        left_text_2.setOnClickListener(onClickListener);
        left_btn_2.setVisibility(View.GONE);
    }


    public void setLeft_2_Btn(int drawable) {
        if (drawable > 0) {
            left_btn_2.setImageResource(drawable);
        }
        left_btn_2.setVisibility(View.VISIBLE);
        left_text_2.setVisibility(View.GONE);
    }


    public void setLeft_2_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            left_btn_2.setImageResource(drawable);
        }
        left_btn_2.setVisibility(View.VISIBLE);
        left_btn_2.setOnClickListener(onClickListener);
        left_text_2.setVisibility(View.GONE);
    }


    /**
     * First right slot; same toggle rules as the left slots.
     */
    public void setRight_1_Btn(String btnText) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_1.setText("");
        } else {
            right_text_1.setText(btnText);
        }
        right_text_1.setVisibility(View.VISIBLE);
        right_btn_1.setVisibility(View.GONE);
    }


    public void setRight_1_Btn(String btnText, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_1.setText("");
        } else {
            right_text_1.setText(btnText);
        }
        right_text_1.setVisibility(View.VISIBLE);
        right_text_1.setOnClickListener(onClickListener);
        right_btn_1.setVisibility(View.GONE);
    }


    public void setRight_1_Btn(String btnText, int drawable, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_1.setText("");
        } else {
            right_text_1.setText(btnText);
        }
        if (drawable > 0) {
            Drawable drawableBitmap = getResources().getDrawable(drawable);
            drawableBitmap.setBounds(0, 0, drawableBitmap.getMinimumWidth(), drawableBitmap.getMinimumHeight());
            right_text_1.setCompoundDrawables(null, null, drawableBitmap, null);
        }
        right_text_1.setVisibility(View.VISIBLE);
        right_text_1.setOnClickListener(onClickListener);
        right_btn_1.setVisibility(View.GONE);
    }


    public void setRight_1_Btn(int drawable) {
        if (drawable > 0) {
            right_btn_1.setImageResource(drawable);
        }
        right_btn_1.setVisibility(View.VISIBLE);
        right_text_1.setVisibility(View.GONE);
    }


    public void setRight_1_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            right_btn_1.setImageResource(drawable);
        }
        right_btn_1.setVisibility(View.VISIBLE);
        right_btn_1.setOnClickListener(onClickListener);
        right_text_1.setVisibility(View.GONE);
    }


    /**
     * Second right slot; same toggle rules as the other slots.
     */
    public void setRight_2_Btn(String btnText) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_2.setText("");
        } else {
            right_text_2.setText(btnText);
        }
        right_text_2.setVisibility(View.VISIBLE);
        right_btn_2.setVisibility(View.GONE);
    }


    public void setRight_2_Btn(String btnText, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_2.setText("");
        } else {
            right_text_2.setText(btnText);
        }
        right_text_2.setVisibility(View.VISIBLE);
        right_text_2.setOnClickListener(onClickListener);
        right_btn_2.setVisibility(View.GONE);
    }


    public void setRight_2_Btn(String btnText, int drawable, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(btnText)) {
            right_text_2.setText("");
        } else {
            right_text_2.setText(btnText);
        }
        if (drawable > 0) {
            Drawable drawableBitmap = getResources().getDrawable(drawable);
            drawableBitmap.setBounds(0, 0, drawableBitmap.getMinimumWidth(), drawableBitmap.getMinimumHeight());
            right_text_2.setCompoundDrawables(null, null, drawableBitmap, null);
        }
        right_text_2.setVisibility(View.VISIBLE);
        right_text_2.setOnClickListener(onClickListener);
        right_btn_2.setVisibility(View.GONE);
    }


    public void setRight_2_Btn(int drawable) {
        if (drawable > 0) {
            right_btn_2.setImageResource(drawable);
        }
        right_btn_2.setVisibility(View.VISIBLE);
        right_text_2.setVisibility(View.GONE);
    }


    public void setRight_2_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            right_btn_2.setImageResource(drawable);
        }
        right_btn_2.setOnClickListener(onClickListener);
        right_btn_2.setVisibility(View.VISIBLE);
        right_text_2.setVisibility(View.GONE);
    }

    /**
     * The whole request JSON is encrypted and sent as the single para field. If encryption throws,
     * the stack trace is printed and the params go out without para.
     */
    public AjaxParams getAjaxParams(String jsonString) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("para", AES.encrypt(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The backend's "host[:port]": the system property ralrilor.server when set, else the default.
     */
    public static String getServer() {
        return System.getProperty("ralrilor.server", "203.0.113.1");
    }

    /**
     * Posts to index.php with the query route=interface on the host from getServer(). The callback
     * gets the raw response body, which is still encrypted.
     */
    protected void postDataTask(String jsonString, AjaxCallBack<String> ajaxCallBack) {
        fh.post("http://" + getServer() + "/index.php?route=interface", getAjaxParams(jsonString),
                ajaxCallBack);
    }

    /**
     * The route is appended after interface/: for route user/login the query becomes
     * route=interface/user/login. The route is concatenated as is, without URL encoding.
     */
    protected void postDataTask(String route, String jsonString, AjaxCallBack<String> ajaxCallBack) {
        fh.post("http://" + getServer() + "/index.php?route=interface/" + route, getAjaxParams(jsonString),
                ajaxCallBack);
    }

    /**
     * Returns a String despite its name. Subclasses build it and may throw JSONException while
     * doing so.
     */
    public abstract String getJSONObject() throws JSONException;

    /**
     * @Description: 解析返回数据 需要解密；有 type 时按 type 解析，否则按 classOfT
     */
    protected <T> T fromJson(String jsonString, Type type,
                             Class<T> classOfT) throws Exception {
        // Null or empty input throws before any decryption.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        // AES.decrypt runs once for this log line and again below for parsing.
        System.out.println("json_ase=" + AES.decrypt(jsonString));
        // type wins when both are given; classOfT is checked only when type is null.
        if (type != null) {
            return gson.fromJson(AES.decrypt(jsonString), type);
        }
        if (classOfT == null) {
            throw new Exception("modelClass is null");
        }
        return gson.fromJson(AES.decrypt(jsonString), classOfT);
    }

    /**
     * @Description: 解析返回数据 需要解密
     */
    protected String fromJson(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        System.out.println("json_ase=" + AES.decrypt(jsonString));
        return AES.decrypt(jsonString);
    }

    /**
     * Expects decrypted JSON with result, msg and data keys. For
     * {"result":1,"msg":"ok","data":{"a":2}}, data becomes the text {"a":2}, msg "ok" and result
     * 1. A missing key throws JSONException from get, getString or getInt.
     */
    protected BaseModel fromJsonGetData(String jsonString) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        System.out.println("jsonString=" + jsonString);
        jsonObject = new JSONObject(
                AES.decrypt(jsonString));
        System.out.println("json_ase="
                + AES.decrypt(jsonString));
        // Logs the data value and fails early if data is absent.
        System.out.println("json_data="
                + (jsonObject.get("data").toString()));
        // toString turns a nested object or array back into JSON text, which can then go to
        // fromJsonGetModel.
        baseModel.data = jsonObject.get("data").toString();
        baseModel.msg = jsonObject.getString("msg");
        baseModel.result = jsonObject.getInt("result");
        return baseModel;
    }

    /**
     * @Description: 解析已解密的数据，不再解密
     */
    protected <T> T fromJsonGetModel(String jsonString, Type type) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        if (type == null) {
            throw new Exception("type is null");
        }
        return gson.fromJson(jsonString, type);
    }

    /**
     * @Description: 解析已解密的数据，不再解密
     */
    protected <T> T fromJsonGetModel(String jsonString, Class<T> classOfT)
            throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        if (classOfT == null) {
            throw new Exception("modelClass is null");
        }
        return gson.fromJson(jsonString, classOfT);
    }

    /**
     * Used when a request fails. Only the two pull-to-refresh types are told to finish; any other
     * view, or null, is skipped. The progress dialog closes only if it is showing, so calling this
     * twice is harmless.
     */
    protected void onBaseFailure(View view) {
        if (view != null) {
            if (view instanceof PullToRefreshScrollView) {
                ((PullToRefreshScrollView) view).onRefreshComplete();
            } else if (view instanceof PullToRefreshListView) {
                ((PullToRefreshListView) view).onRefreshComplete();
            }
        }
        if (customProDialog != null && customProDialog.isShowing()) {
            customProDialog.dismiss();
        }
        // The toast always uses the fixed on_base_failure_string resource.
        showToast(getResources().getString(R.string.on_base_failure_string));
    }

    protected void onBaseFailure(View view, String message) {
        if (view != null) {
            if (view instanceof PullToRefreshScrollView) {
                ((PullToRefreshScrollView) view).onRefreshComplete();
            } else if (view instanceof PullToRefreshListView) {
                ((PullToRefreshListView) view).onRefreshComplete();
            }
        }
        if (customProDialog != null && customProDialog.isShowing()) {
            customProDialog.dismiss();
        }
        // A null or empty message falls back to the default failure string; otherwise the server
        // or caller text is shown.
        showToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.on_base_failure_string) : message);
    }

    /**
     * Same cleanup as onBaseFailure but without a toast.
     */
    protected void onBaseSuccess(View view) {
        if (view != null) {
            if (view instanceof PullToRefreshScrollView) {
                ((PullToRefreshScrollView) view).onRefreshComplete();
            } else if (view instanceof PullToRefreshListView) {
                ((PullToRefreshListView) view).onRefreshComplete();
            }
        }
        if (customProDialog != null && customProDialog.isShowing()) {
            customProDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        // The visible display frame's top edge is the status bar height, e.g. 72 px.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

        // The content view's top minus the status bar gives the title bar height: a content top of
        // 184 with a status bar of 72 gives 112, and a content top equal to the status bar gives
        // 0.
        titleBarHeight = contentTop - statusBarHeight;

        // Height of the content area below the title bar, as laid out at the moment of the focus
        // change.
        viewHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();

    }

    /**
     * Returns 0 if called before the window first gains or loses focus.
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * code must be non-null because startsWith is called on it. Only phone is validated. An empty
     * phone and a malformed one each show their own Chinese prompt and return false.
     */
    public boolean checkPhoneNum(String phone, String code) {
        if (code.startsWith("+")) {
            code.substring(1);
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号");
            return false;
        } else {
            // matches() needs the whole string to fit: 1, then one of 3, 4, 5, 7 or 8, then nine
            // digits, giving 11 digits in all. 13812345678 passes. 12812345678 fails on the second
            // digit, and +8613812345678 fails on the plus sign.
            String mobile = "^1(3|5|7|8|4)\\d{9}";

            Pattern p = Pattern.compile(mobile);
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                showToast("请填写正确的手机号码");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Title getters return null until onFindTitleView has run.
     */
    public ImageButton getLeft_btn_1() {
        return left_btn_1;
    }

    public ImageButton getLeft_btn_2() {
        return left_btn_2;
    }

    public ImageButton getRight_btn_1() {
        return right_btn_1;
    }

    public ImageButton getRight_btn_2() {
        return right_btn_2;
    }

    public TextView getLeft_text_1() {
        return left_text_1;
    }

    public TextView getLeft_text_2() {
        return left_text_2;
    }

    public TextView getRight_text_1() {
        return right_text_1;
    }

    public TextView getRight_text_2() {
        return right_text_2;
    }

    public TextView getTitle_textview() {
        return title_textview;
    }

    /**
     * Panel getters return null until initSwitchView has run.
     */
    public LinearLayout getSw_view_1() {
        return sw_view_1;
    }

    public LinearLayout getSw_view_2() {
        return sw_view_2;
    }

    public LinearLayout getSw_view_3() {
        return sw_view_3;
    }

    /**
     * Sets the flag once; nothing in this class resets it.
     */
    public void setIsFirst() {
        isFirst = true;
    }

}
