/*
 * Runs a pick-then-edit flow that starts from the library's multiple-selection album, which
 * dismisses itself on completion. The editor here also saves to an album named after the app and
 * to a temp location that is cleared automatically. OnComponent.succeed receives the absolute path
 * of the edited result's imageFile.
 */
package com.ralrilor.app.tusdk;

import android.app.Activity;

import com.ralrilor.app.R;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class AlbumMultipleComponentSimple extends SimpleBase {

    public AlbumMultipleComponentSimple( SimpleBase.OnComponent onComponent) {
        super(1, R.string.app_name);
        setOnComponent(onComponent);
    }

    @Override
    public void showSimple(final Activity activity) {
        if (activity == null)
        {
            return;
        }

        TuSdkGeeV1.albumMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                openEditAdvanced(activity,result, error, lastFragment,getOnComponent());
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
            }
        })
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    /**
     * 进入编辑页
     *
     * @param result
     * @param error
     * @param lastFragment
     */
    private void openEditAdvanced(Activity activity, TuSdkResult result, Error error, TuFragment lastFragment, final OnComponent onComponent)
    {
        // A null result or any error ends the flow here, with no call to OnComponent.
        if (result == null || error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                TLog.d("onEditAdvancedComponentReaded: %s | %s", result, error);
                // Reports the editor result's imageFile, which setSaveToTemp below asks the editor
                // to write.
                onComponent.succeed(result.imageFile.getAbsolutePath());
            }
        };
        TuEditComponent component;
        // When there is no last fragment, the editor is launched from componentHelper's activity;
        // otherwise it is launched from that fragment.
        if (lastFragment == null) {
            component = TuSdkGeeV1.editCommponent(componentHelper.activity(), delegate);
        } else {
            component = TuSdkGeeV1.editCommponent(lastFragment, delegate);
        }
        component.componentOption();
        component.componentOption().editEntryOption().setEnableCuter(false);     //是否开启裁剪
        component.componentOption().editEntryOption().setEnableFilter(false);   //是否开启滤镜
        component.componentOption().editEntryOption().setEnableSticker(false);  //是否开启贴纸
        component.componentOption().editEntryOption().setSaveToAlbum(true);  //保存到相册
        component.componentOption().editEntryOption().setSaveToAlbumName(activity.getResources().getString(R.string.app_name));  //设置相册名字
        component.componentOption().editEntryOption().setSaveToTemp(true);   //保存到临时目录
        component.componentOption().editEntryOption().setAutoRemoveTemp(true); //自动清理缓存

        component.setImage(result.image) // 这里图片若过大会造成内存溢出
                .setImageSqlInfo(result.imageSqlInfo)
                // 临时存储文件地址
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

}
