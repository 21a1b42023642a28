/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the SDK's start-up; the stand-in needs no key and sets nothing up.
 */
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {

    public static void init(Context context, String appKey) {
    }
}
