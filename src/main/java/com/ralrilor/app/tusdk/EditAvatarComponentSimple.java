/*
 * Runs a two-step picture flow. showSimple opens the TuSDK album, and when the pick finishes, the
 * album's delegate passes the result to openEditAvatar. That method opens the editor on the picked
 * image, and when editing finishes it hands the saved file's absolute path to the OnComponent
 * stored in SimpleBase. The listener is fetched with getOnComponent only when the album finishes,
 * so a setOnComponent call made before that point still takes effect.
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

/**
 * Picks one picture from the album and opens the editor with cropping on (for the avatar),
 * filters and stickers off. It reports the edited picture's file path through OnComponent.
 */
public class EditAvatarComponentSimple extends SimpleBase {

    /**
     * Group id 1 and the app name as title go to SimpleBase, whose constructor stores neither;
     * only the listener is kept, through setOnComponent.
     */
    public EditAvatarComponentSimple(SimpleBase.OnComponent onComponent) {
        super(1, R.string.app_name);
        setOnComponent(onComponent);
    }

    @Override
    public void showSimple(final Activity activity) {
        // With no activity there is nothing to open the album on, so the call does nothing and the
        // listener is not called.
        if (activity == null) {
            return;
        }

        TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
                openEditAvatar(activity, result, error, lastFragment, getOnComponent());
            }
        })
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    private void openEditAvatar(Activity activity, TuSdkResult result, Error error, TuFragment lastFragment, final OnComponent onComponent) {
        // A cancelled or failed pick ends here, and OnComponent is never called.
        if (result == null || error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onEditAvatarComponentReaded: %s | %s", result, error);
                onComponent.succeed(result.imageFile.getAbsolutePath());
            }
        };
        TuEditComponent component;
        if (lastFragment == null) {
            component = TuSdkGeeV1.editCommponent(activity, delegate);
        } else {
            component = TuSdkGeeV1.editCommponent(lastFragment, delegate);
        }
        component.componentOption().editEntryOption().setEnableCuter(true);      //头像裁剪
        component.componentOption().editEntryOption().setEnableFilter(false);   //是否开启滤镜
        component.componentOption().editEntryOption().setEnableSticker(false);  //是否开启贴纸
        component.componentOption().editEntryOption().setSaveToTemp(true);      //保存到临时目录
        // The editor receives the picked image, its album record and its temp file, and closes
        // itself when done. With setSaveToTemp on, the finished result's imageFile is where the
        // reported path comes from.
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }
}
