/*
 * Abstract FragmentActivity base whose subclasses answer the is...() questions and fill in the
 * layout and view hooks, which onCreate calls in a fixed order. It also gives subclasses a shared
 * confirm dialog and loading dialog, a toast helper, screen size lookups and a family of
 * navigation helpers. Each navigation helper either builds an Intent from a class or takes one,
 * may add extras or finish this screen, and then plays the forward transition when
 * isIntentAnimation() is true. finishActivity() and the back key play the backward pair instead.
 * Both dialogs exist only once onCreate has run.
 */
package com.dalnotec.app.customviewlibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalnotec.app.customviewlibs.R;
import com.dalnotec.app.customviewlibs.dialog.CustomDialog;
import com.dalnotec.app.customviewlibs.dialog.CustomProDialog;
import com.dalnotec.app.customviewlibs.utils.BaseParentsUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Map.Entry;

/**
 * BaseParentsFragmentActivity with switch views. The setup order in onCreate: window mode, dialogs,
 * onSwitchView() in place of setContentView() when isSwitchView() is true, the optional title
 * hook, initSwitchView() for switch views, findViewById(), then setListener().
 * It repeats its parent's members instead of extending it: that onCreate calls setContentView()
 * and offers no step between the title hook and findViewById() for initSwitchView().
 */
public abstract class BaseParentsFailureFragmentActivity extends FragmentActivity {

    /**
     * Plain string constants; the chat screen base reads the extras "0" and "1" as the member's
     * name and avatar.
     */
    public static final String PARA_0 = "0";

    public static final String PARA_1 = "1";

    public static final String PARA_2 = "2";

    public static final String PARA_3 = "3";

    public static final String PARA_4 = "4";

    public static final int RESULT_1000 = 1000;

    public static final int RESULT_2000 = 2000;

    public static final int RESULT_3000 = 3000;

    public static final int RESULT_4000 = 4000;

    public static final int RESULT_5000 = 5000;

    /**
     * Built in onCreate, so it is null before that; one instance per screen, and each caller sets
     * both button listeners again after showing it.
     */
    public CustomDialog customDialog;

    /**
     * Loading dialog, also built in onCreate; dismissing it while hidden does nothing.
     */
    public CustomProDialog customProDialog;

    /**
     * Activity 跳转的效果
     */
    public static final int DEFAULT_ENTER_ANIM = R.anim.activity_input;

    /**
     * Paired with DEFAULT_ENTER_ANIM in jumpActivityAnimation(); the two back constants below form
     * the pair used by finishActivityAnimation().
     */
    public static final int DEFAULT_EXIT_ANIM = R.anim.activity_out;

    public static final int DEFAULT_BACK_ENTER_ANIM = R.anim.activity_back_input;

    public static final int DEFAULT_BACK_EXIT_ANIM = R.anim.activity_back_out;

    public BaseParentsFailureFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the window exists before its flags and features are set.
        super.onCreate(savedInstanceState);

        // Activity没有标题栏和全屏设置不同位置，否则会闪退。
        if (isFullScreen()) {
            // In full-screen mode the status bar is hidden through window flags and no title
            // feature is requested; only the other branch removes the title bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // requestWindowFeature must run before any content is added to the window, which is
            // why it comes before setContentView() or onSwitchView().
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // The dialogs are built before any subclass hook runs, so the layout, title,
        // findViewById() and setListener() hooks can all use them.
        customDialog = new CustomDialog(this);
        customProDialog = new CustomProDialog(this);

        // A switch-view activity sets its layout in onSwitchView(); setContentView() is not called.
        if (isSwitchView()) {
            onSwitchView();
        } else {
            setContentView();
        }
        if (isTitleView()) { // 判断是否存在TitleView
            // Runs after the layout is set, so the title views it looks up already exist.
            onFindTitleView();
        }

        if (isSwitchView()) {
            // Runs after onSwitchView() and the title hook but before findViewById(), so the
            // switch views are ready when the subclass looks up its views.
            initSwitchView();
        }

        // This is the abstract hook, not View's lookup by id; setListener() comes after it so the
        // views it wires up have been found.
        findViewById();
        setListener();

    }

    /**
     * 功能：是否存在TitleView
     *
     * @return true存在，需要添加TitleView
     */
    protected abstract boolean isTitleView();

    /**
     * 功能：设置监听器
     */
    public abstract void setListener();

    /**
     * 功能：加载组件
     */
    public abstract void findViewById();

    /**
     * 功能：提供子类重写的方法
     */
    protected void onFindTitleView() {
    }

    /**
     * 功能：是否使用切换视图
     *
     * @return true 用onSwitchView()代替setContentView()，并调用initSwitchView()
     */
    protected abstract boolean isSwitchView();

    /**
     * 功能：设置切换视图的资源，提供子类重写的方法
     */
    protected void onSwitchView() {
    }

    /**
     * 功能：加载切换视图，提供子类重写的方法
     */
    protected void initSwitchView() {
    }

    /**
     * 功能：是否存在跳转动画
     *
     * @return
     */
    protected abstract boolean isIntentAnimation();

    /**
     * 功能：关键点：让Activity沉浸在整个页面
     *
     * @return true 不会给内容界面预留标题栏(整个屏幕)
     */
    protected abstract boolean isFullScreen();

    /**
     * 功能：设置资源
     */
    public abstract void setContentView();

    /**
     * 功能：显示Toast内容
     *
     * @param content
     */
    protected void showToast(String content) {
        // TextUtils.isEmpty treats null as empty, so a null content shows an empty toast instead
        // of failing.
        Toast.makeText(this, TextUtils.isEmpty(content) ? "" : content,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能：获取屏幕显示宽度
     *
     * @return
     */
    public int getDisplayMetricsWidth() {
        // Delegates to BaseParentsUtil with this activity as the context; the height getter below
        // works the same way.
        return BaseParentsUtil.getDisplayMetricsWidth(this);
    }

    /**
     * 功能：获取屏幕显示高度
     *
     * @return
     */
    public int getDisplayMetricsHeight() {
        return BaseParentsUtil.getDisplayMetricsHeight(this);
    }

    /**
     * 功能：Activity跳转动画
     */
    protected void jumpActivityAnimation() {
        // overridePendingTransition applies to the transition just requested, so it must follow
        // startActivity() or finish(), as every caller here does.
        overridePendingTransition(DEFAULT_ENTER_ANIM, DEFAULT_EXIT_ANIM);
    }

    /**
     * 功能：Activity返回动画
     */
    protected void finishActivityAnimation() {
        overridePendingTransition(DEFAULT_BACK_ENTER_ANIM, DEFAULT_BACK_EXIT_ANIM);
    }

    /**
     * 功能：结束Activity
     */
    protected void finishActivity() {
        // finish() comes first so the backward pair below applies to this screen's exit.
        finish();
        // Intent 动画
        if (isIntentAnimation()) {
            finishActivityAnimation();
        }
    }

    /**
     * 功能：跳转一个Activity(不结束原来的Activity)
     */
    protected void jumpActivity(Class<?> cls) {
        // The Intent is built only for a non-null class; a null cls starts nothing, but the
        // forward animation still plays when enabled.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivity(intent);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Intent intent) {
        // 解决崩溃场景：当无此Activity时

        if (intent != null) {
            // A null intent is skipped, while the animation step below still runs.
            startActivity(intent);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 功能：Intent跳转
     */
    protected void jumpActivityAndFinish(Class<?> cls) {
        // finish() runs even when cls is null and nothing was started.
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        finish();

        // Intent 动画
        if (isIntentAnimation()) {
            // The forward pair is used here even though this screen is finishing.
            jumpActivityAnimation();
        }
    }

    /**
     * 功能：打开Activity，但会返回结果
     *
     * @param code   识别码
     * @param cls 跳转到
     */
    protected void onStartActivityForResult(int code, Class<?> cls) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            // code becomes the request code handed back in onActivityResult.
            startActivityForResult(intent, code);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void onStartActivityForResult(int code, Class<?> cls,
                                            String key, String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // The extra is put only when both key and value are non-empty; key "id" with value "" adds
        // nothing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivityForResult(intent, code);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void onStartActivityForResult(int code, Class<?> cls, Map<String, Object> map) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // Each map value is cast to Serializable, so a value that is not Serializable throws
        // ClassCastException; a null or empty map adds no extras.
        if (map != null && map.size() > 0) {
            for (Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object obj = entry.getValue();
                intent.putExtra(key, (Serializable) obj);
            }
        }
        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivityForResult(intent, code);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key,
                                String value) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        // Here finish() runs before startActivity(); both happen in the same call, so the new
        // screen still starts.
        if (isFinish) {
            finish();
        }
        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivity(intent);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key,
                                int type) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        // Only the key is checked here; an int extra is put for any type, including 0.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, type);
        }
        if (cls != null && intent != null) {
            startActivity(intent);
        }
        // Unlike the String overload above, this one starts the target before finishing.
        if (isFinish) {
            finish();
        }
        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Class<?> cls, String key, String value, int jian, int hou) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivity(intent);
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Every extra in the bundle is copied into the Intent; a null bundle adds none.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        if (isFinish) {
            // Goes through finishActivity(), so with animations on, the backward pair is set here
            // and the forward pair right after.
            finishActivity();
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
        Intent intent = null;
        if (cls != null) {
            intent = new Intent(this, cls);
        }

        if (map != null && map.size() > 0) {
            for (Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object object = entry.getValue();
                intent.putExtra(key, (Serializable) object);
            }
        }
        // 解决崩溃场景：当无此Activity时
        if (cls != null && intent != null) {
            startActivity(intent);
        }

        if (isFinish) {
            finish();
        }

        // Intent 动画
        if (isIntentAnimation()) {
            jumpActivityAnimation();
        }
    }

    /**
     * 功能：返回键时结束Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through finishActivity() so the backward pair plays;
        // super.onKeyDown still runs and its result is returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
