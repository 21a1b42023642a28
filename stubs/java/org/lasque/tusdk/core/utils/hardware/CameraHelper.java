/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the camera check; the stand-in device always has its camera.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;

public class CameraHelper {

    /** True (after showing an alert) when the device has no camera; this device has one. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        return false;
    }
}
