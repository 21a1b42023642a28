/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: a component's screen. It shows nothing; it knows the activity it was opened on.
 */
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

public class TuFragment {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Called on the main thread once the screen is open. */
    public void onPresented() {
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }
}
