/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: the entry point that makes the album and editor components.
 */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuSdkGeeV1 {

    public static TuSdkComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    /** The device's album hands back one picture here too. */
    public static TuSdkComponent albumMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    public static TuEditComponent editCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditComponent(activity, delegate);
    }

    public static TuEditComponent editCommponent(TuFragment fragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditComponent(fragment.getActivity(), delegate);
    }
}
