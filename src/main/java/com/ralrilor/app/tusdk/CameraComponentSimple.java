/*
 * Opens a modal camera screen set up for plain capture. Filters, filter history, online filters
 * and filter config are all off, output is compressed at 90, long-press capture is on, and shots
 * are not saved to the album. The class is its own fragment delegate, so captures arrive in
 * onTuCameraFragmentCaptured. That method closes the screen and passes the file path to
 * SimpleBase's goToImageUpData.
 */
package com.ralrilor.app.tusdk;

import android.app.Activity;

import com.ralrilor.app.R;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

//相机
public class CameraComponentSimple extends SimpleBase implements TuCameraFragment.TuCameraFragmentDelegate {
    public CameraComponentSimple() {
        super(1, R.string.app_name);
    }


    @Override
    public void showSimple(Activity activity) {

        // Returns early for a null activity, or when CameraHelper.showAlertIfNotSupportCamera
        // returns true for this device.
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        TuCameraOption option = new TuCameraOption();

        // 是否保存到相册
        option.setSaveToAlbum(false);

        // 保存的相册名称
        option.setSaveToAlbumName(activity.getResources().getString(R.string.app_name));

        // 输出图片压缩比例 1 - 100
        option.setOutputCompress(90);

        // 不使用列表滤镜
        option.setEnableFilters(false);

        // 是否默认显示滤镜栏
        option.setShowFilterDefault(false);

        // 是否启用滤镜配置选项
        option.setEnableFilterConfig(false);

        // 是否保存上一次选择的有效滤镜
        option.setSaveLastFilter(false);

        // 是否自动选择分组默认滤镜
        option.setAutoSelectGroupDefaultFilter(false);

        // 是否启用滤镜历史
        option.setEnableFiltersHistory(false);

        // 是否启用在线滤镜
        option.setEnableOnlineFilter(false);

        // 是否显示滤镜标题
        option.setDisplayFiltersSubtitles(false);

        // 是否启用长按拍摄
        option.setEnableLongTouchCapture(true);

        TuCameraFragment fragment = option.fragment();

        fragment.setDelegate(this);

        // A new helper is made on each call and stored in the inherited componentHelper field,
        // replacing any earlier one.
        componentHelper = new TuSdkHelperComponent(activity);

        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 拍摄的照片
     *
     * @param fragment
     * @param result
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result)
    {
        // The hub and the camera screen are closed before the picture's file path is handed to
        // goToImageUpData. The photo is not saved to the album, so it has no album entry.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();

        goToImageUpData(fragment.getActivity(),result.imageFile.getAbsolutePath());

        TLog.d("onTuCameraFragmentCaptured: %s", result);
    }

    /**
     * 拍摄的照片（异步）
     *
     * @param fragment
     * @param result
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result)
    {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);

        return false;
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
    {
        // Errors are only logged; neither goToImageUpData nor any callback runs.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

    // 点击相册回调
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment){

    }
}
