/*
 * Lets the user pick one album photo, then opens an edit screen with cropping, filters and
 * stickers off. The edited image's path is reported through the OnComponent callback held by
 * SimpleBase. showSimple starts the album, and the album's finish callback chains into
 * openEditAdvanced, which builds and shows the editor.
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

public class AlbumComponentSimple extends SimpleBase  {

    public AlbumComponentSimple(SimpleBase.OnComponent onComponent) {
        super(1, R.string.app_name);
        setOnComponent(onComponent);
    }

    @Override
    public void showSimple(Activity activity) {
        // A null activity returns without showing anything or calling the callback.
        if (activity == null)
        {
            return;
        }

        // The album is created with auto-dismiss off, while the edit screen below has it on.
        TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);

                openEditAdvanced(result, error, lastFragment, getOnComponent());
            }
        })
                .setAutoDismissWhenCompleted(false)
                .showComponent();
    }

    /**
     * 进入编辑页
     *
     * @param result
     * @param error
     * @param lastFragment
     */
    private void openEditAdvanced(TuSdkResult result, Error error, TuFragment lastFragment, final OnComponent onComponent)
    {
        // On a null result or an error the flow stops here, and OnComponent.succeed is never
        // called.
        if (result == null || error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate()
        {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
            {
                TLog.d("onEditAdvancedComponentReaded: %s | %s", result, error);
                // The path reported is imageSqlInfo.path from the editor's own result, not the
                // temp file set below.
                onComponent.succeed(result.imageSqlInfo.path);
            }
        };
        TuEditComponent component;
        // With no last fragment, the editor is opened from the activity of SimpleBase's
        // componentHelper; otherwise it starts from the album's fragment.
        if (lastFragment == null) {
            component = TuSdkGeeV1.editCommponent(componentHelper.activity(), delegate);
        } else {
            component = TuSdkGeeV1.editCommponent(lastFragment, delegate);
        }
        component.componentOption();
        component.componentOption().editEntryOption().setEnableCuter(false);     //是否开启裁剪
        component.componentOption().editEntryOption().setEnableFilter(false);   //是否开启滤镜
        component.componentOption().editEntryOption().setEnableSticker(false);  //是否开启贴纸
        component.setImage(result.image) // 这里图片若过大会造成内存溢出
                .setImageSqlInfo(result.imageSqlInfo)
                // 临时存储文件地址
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

}
