/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the editor. It hands the picture it was given back unchanged: the same bitmap, album
 * entry and file; its options are accepted and change nothing.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditComponentOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuEditComponent extends TuSdkComponent {

    private final TuEditComponentOption componentOption = new TuEditComponentOption();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFilePath;

    public TuEditComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditComponentOption componentOption() {
        return componentOption;
    }

    public TuEditComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditComponent setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    @Override
    protected void finish(TuFragment lastFragment) {
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        result.imageSqlInfo = imageSqlInfo;
        result.imageFile = tempFilePath;
        delegate.onComponentFinished(result, null, lastFragment);
    }
}
