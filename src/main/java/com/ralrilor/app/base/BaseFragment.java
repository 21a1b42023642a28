/*
 * Gives every fragment of the app the same toolbox: encrypted form posts through fh, parsing of
 * the replies into BaseModel and Gson models, the shared title bar, toasts, ending a refresh or
 * progress dialog, and starting or finishing activities with optional transitions. The title
 * setters read views found in onCreateView, so they work only after it has run with isTitleView()
 * true; otherwise the fields are null and any setter throws NullPointerException. fromJsonGetData
 * decrypts and fromJsonGetModel does not, so a reply goes through fromJsonGetData first and its
 * data string then through one of the fromJsonGetModel variants.
 */
package com.ralrilor.app.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotec.app.customviewlibs.base.BaseParentsFailureFragmentActivity;
import com.dalnotec.app.customviewlibs.dialog.CustomDialog;
import com.dalnotec.app.customviewlibs.dialog.CustomProDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrilor.app.R;
import com.ralrilor.app.config.aes.AES;
import com.ralrilor.app.model.BaseModel;
import com.ralrilor.app.sp.SpImp;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's fragments. onCreate makes spImp, gson, fh and the dialogs, then calls
 * onFragmentCreate(); onCreateView inflates setFragmentContentView() into root_view, finds the
 * title views in it when isTitleView(), then calls findFragmentViewById() and
 * setFragmentListener(); onActivityCreated calls onFragmentActivityCreated(). The navigation
 * helpers act on the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Sends postDataTask's requests; made in onCreate, so posting before onCreate throws
     * NullPointerException.
     */
    protected FinalHttp fh;
    protected Gson gson;
    protected SpImp spImp;
    protected CustomDialog customDialog;
    protected CustomProDialog customProDialog;
    /**
     * The inflated layout, set in onCreateView and returned as the fragment's view; null before
     * that.
     */
    protected View root_view;
    /**
     * Title bar views; they stay null unless isTitleView() is true, and also when the layout lacks
     * an id, since findViewById then returns null.
     */
    private ImageButton left_btn_1, right_btn_1, right_btn_2;
    private TextView left_text_1, right_text_1, right_text_2, title_textview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spImp = SpImp.getInstance(getActivity());
        gson = new Gson();
        fh = new FinalHttp();
        customDialog = new CustomDialog(getActivity());
        customProDialog = new CustomProDialog(getActivity());
        onFragmentCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would give the view a parent twice.
        root_view = inflater.inflate(setFragmentContentView(), container, false);
        if (isTitleView()) {
            left_btn_1 = (ImageButton) root_view.findViewById(R.id.left_btn_1);
            right_btn_1 = (ImageButton) root_view.findViewById(R.id.right_btn_1);
            right_btn_2 = (ImageButton) root_view.findViewById(R.id.right_btn_2);
            left_text_1 = (TextView) root_view.findViewById(R.id.left_text_1);
            right_text_1 = (TextView) root_view.findViewById(R.id.right_text_1);
            right_text_2 = (TextView) root_view.findViewById(R.id.right_text_2);
            title_textview = (TextView) root_view.findViewById(R.id.title_textview);
        }
        // Runs after the title views are found, so a subclass may call the title setters here, and
        // before setFragmentListener so listeners can use the views it found.
        findFragmentViewById(root_view, savedInstanceState);
        setFragmentListener();
        return root_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called once the host activity's onCreate has finished, so subclasses get the activity
        // fully set up.
        onFragmentActivityCreated();
    }

    public abstract void onFragmentCreate();

    public abstract int setFragmentContentView();

    public abstract void findFragmentViewById(View view, Bundle savedInstanceState);

    public abstract void setFragmentListener();

    public abstract void onFragmentActivityCreated();

    /**
     * @return true when the layout holds the title bar (base_title_view)
     */
    protected abstract boolean isTitleView();

    protected abstract boolean isIntentAnimation();

    public abstract String getJSONObject() throws JSONException;

    /**
     * The host activity asks its current fragment first: true lets the activity handle the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default defers every key to the host activity.
        return true;
    }

    public void setTitleView(String title) {
        // A null or empty title clears the text.
        title_textview.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Text form of the left slot: the text view is shown with the given listener and the image
     * button hidden, so only one left control is visible at a time.
     */
    public void setLeft_1_Btn(String btnText, int drawable, View.OnClickListener onClickListener) {
        left_text_1.setText(TextUtils.isEmpty(btnText) ? "" : btnText);
        // 0 (no resource) leaves the text's current icon as it is.
        if (drawable > 0) {
            Drawable drawableBitmap = getResources().getDrawable(drawable);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its minimum size first; without them it would draw nothing.
            drawableBitmap.setBounds(0, 0, drawableBitmap.getMinimumWidth(), drawableBitmap.getMinimumHeight());
            left_text_1.setCompoundDrawables(null, null, drawableBitmap, null);
        }
        left_text_1.setVisibility(View.VISIBLE);
        left_text_1.setOnClickListener(onClickListener);
        left_btn_1.setVisibility(View.GONE);
    }

    /**
     * Image form of the left slot; with drawable 0 the button keeps whatever image it already
     * shows.
     */
    public void setLeft_1_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            left_btn_1.setImageResource(drawable);
        }
        left_btn_1.setVisibility(View.VISIBLE);
        left_btn_1.setOnClickListener(onClickListener);
        left_text_1.setVisibility(View.GONE);
    }

    /**
     * Right slots follow the same rule as the left one: showing the text form hides the image
     * form, and the reverse.
     */
    public void setRight_1_Btn(String btnText, View.OnClickListener onClickListener) {
        right_text_1.setText(TextUtils.isEmpty(btnText) ? "" : btnText);
        right_text_1.setVisibility(View.VISIBLE);
        right_text_1.setOnClickListener(onClickListener);
        right_btn_1.setVisibility(View.GONE);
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
     * The second right slot has only an image form, which hides right_text_2.
     */
    public void setRight_2_Btn(int drawable, View.OnClickListener onClickListener) {
        if (drawable > 0) {
            right_btn_2.setImageResource(drawable);
        }
        right_btn_2.setVisibility(View.VISIBLE);
        right_btn_2.setOnClickListener(onClickListener);
        right_text_2.setVisibility(View.GONE);
    }

    public TextView getLeft_text_1() {
        return left_text_1;
    }

    public TextView getRight_text_1() {
        return right_text_1;
    }

    protected void showToast(String content) {
        // Null or empty content shows an empty toast.
        Toast.makeText(getActivity(), TextUtils.isEmpty(content) ? "" : content,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts form field para = AES.encrypt(jsonString) to the same backend address as the
     * activities (BaseFailureFragmentActivity.getServer()).
     */
    protected void postDataTask(String route, String jsonString, AjaxCallBack<String> ajaxCallBack) {
        AjaxParams params = new AjaxParams();
        try {
            // If encryption throws, the trace is printed and the request is still sent, with no
            // para field.
            params.put("para", AES.encrypt(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The route is appended to the interface prefix, so route "order/list" ends the address
        // with route=interface/order/list.
        fh.post("http://" + BaseFailureFragmentActivity.getServer() + "/index.php?route=interface/" + route,
                params, ajaxCallBack);
    }

    /**
     * @Description: 解析返回数据 需要解密；data 保留为字符串
     */
    protected BaseModel fromJsonGetData(String jsonString) throws Exception {
        // Null or empty replies fail here, before any decryption.
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        // The whole reply is encrypted; after decryption it must be an object holding data, msg
        // and result, or JSONException is thrown.
        JSONObject jsonObject = new JSONObject(AES.decrypt(jsonString));
        BaseModel baseModel = new BaseModel();
        // data is kept as JSON text whatever its shape: {"result":1,"msg":"ok","data":{"id":3}}
        // gives data {"id":3}, and an array stays an array string, ready for fromJsonGetModel.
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
        // Use this form for generic targets such as a list of models, whose element type a Class
        // cannot carry.
        return gson.fromJson(jsonString, type);
    }

    /**
     * @Description: 解析已解密的数据，不再解密
     */
    protected <T> T fromJsonGetModel(String jsonString, Class<T> classOfT) throws Exception {
        if (TextUtils.isEmpty(jsonString)) {
            throw new Exception("jsonString is null");
        }
        return gson.fromJson(jsonString, classOfT);
    }

    /**
     * Ends the pull-to-refresh of view (if it is one) and hides the progress dialog.
     */
    protected void onBaseSuccess(View view) {
        // Any other view, or null, skips this step; only the dialog is handled.
        if (view instanceof PullToRefreshScrollView) {
            ((PullToRefreshScrollView) view).onRefreshComplete();
        } else if (view instanceof PullToRefreshListView) {
            ((PullToRefreshListView) view).onRefreshComplete();
        }
        // Dismissed only when showing, so a second call does nothing here.
        if (customProDialog.isShowing()) {
            customProDialog.dismiss();
        }
    }

    protected void onBaseFailure(View view) {
        // A null message falls through to the default failure text.
        onBaseFailure(view, null);
    }

    protected void onBaseFailure(View view, String message) {
        // Failure first does the same cleanup as success, then tells the user.
        onBaseSuccess(view);
        showToast(TextUtils.isEmpty(message) ? getResources().getString(R.string.on_base_failure_string) : message);
    }

    private void jumpActivityAnimation() {
        // overridePendingTransition applies to the start or finish just made, so every caller runs
        // this after startActivity or finish.
        if (isIntentAnimation()) {
            getActivity().overridePendingTransition(BaseParentsFailureFragmentActivity.DEFAULT_ENTER_ANIM,
                    BaseParentsFailureFragmentActivity.DEFAULT_EXIT_ANIM);
        }
    }

    /**
     * 功能：结束宿主Activity
     */
    protected void finishActivity() {
        getActivity().finish();
        // Back animations, not the forward ones, since the screen is closing.
        if (isIntentAnimation()) {
            getActivity().overridePendingTransition(BaseParentsFailureFragmentActivity.DEFAULT_BACK_ENTER_ANIM,
                    BaseParentsFailureFragmentActivity.DEFAULT_BACK_EXIT_ANIM);
        }
    }

    protected void jumpActivity(Class<?> cls) {
        jumpActivity(new Intent(getActivity(), cls));
    }

    protected void jumpActivity(Intent intent) {
        getActivity().startActivity(intent);
        jumpActivityAnimation();
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, String value) {
        Intent intent = new Intent(getActivity(), cls);
        // The extra is added only when both key and value are non-empty; otherwise the target
        // starts with no extra.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        startAndFinish(intent, isFinish);
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, int type) {
        Intent intent = new Intent(getActivity(), cls);
        // Here only the key is checked, so type 0 is still sent.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, type);
        }
        startAndFinish(intent, isFinish);
    }

    /**
     * A null map starts the target with no extras.
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
        startAndFinish(putExtras(new Intent(getActivity(), cls), map), isFinish);
    }

    /**
     * Started through this fragment, so the support library hands the result to this fragment's
     * onActivityResult with the same code, also when the host activity forwards nothing.
     */
    protected void onStartActivityForResult(int code, Class<?> cls, Map<String, Object> map) {
        startActivityForResult(putExtras(new Intent(getActivity(), cls), map), code);
        jumpActivityAnimation();
    }

    /**
     * The new activity is started before the host finishes, and the transition is set after both.
     */
    private void startAndFinish(Intent intent, boolean isFinish) {
        getActivity().startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
        jumpActivityAnimation();
    }

    /**
     * Every map value must be Serializable.
     */
    private Intent putExtras(Intent intent, Map<String, Object> map) {
        if (map != null) {
            for (Entry<String, Object> entry : map.entrySet()) {
                // A value that isn't Serializable throws ClassCastException here; a null value
                // passes the cast and is stored as a null extra.
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        return intent;
    }

}
