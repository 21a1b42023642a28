/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the album. It picks the newest file in the Pictures folder
 * (Environment.getExternalStoragePublicDirectory(DIRECTORY_PICTURES)); with none there it reports
 * an error, as a cancelled pick.
 */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.os.Environment;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuAlbumComponent extends TuSdkComponent {

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    protected void finish(TuFragment lastFragment) {
        TuSdkResult result = newestPicture();
        if (result == null) {
            delegate.onComponentFinished(null, new Error("no picture in the Pictures folder"), lastFragment);
        } else {
            delegate.onComponentFinished(result, null, lastFragment);
        }
    }

    /** The newest file in the device's Pictures folder, or null when it holds none. */
    public static TuSdkResult newestPicture() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        if (newest == null) {
            return null;
        }
        TuSdkResult result = new TuSdkResult();
        result.imageFile = newest;
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = newest.getAbsolutePath();
        return result;
    }
}
