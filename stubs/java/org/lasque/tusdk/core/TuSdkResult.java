/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: what a component hands back: the picture's file and its album entry. The bitmap is
 * left null; the app reads the file.
 */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {

    public Bitmap image;

    public ImageSqlInfo imageSqlInfo;

    public File imageFile;

    @Override
    public String toString() {
        return "TuSdkResult{imageFile=" + imageFile + "}";
    }
}
