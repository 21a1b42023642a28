/*
 * Stand-in for the TuSDK image SDK (org.lasque.tusdk, camera, album and photo editor: a device),
 * written from the app's callers. The album hands back the newest picture file in the device's
 * Pictures folder, the camera does the same, and the editor hands the picture back unchanged.
 * This file: a component (album, editor): showComponent() opens it, and it reports to its
 * delegate on the main thread.
 */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected final Activity activity;
    protected final TuSdkComponentDelegate delegate;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** The stand-in's screens close by themselves, so this changes nothing. */
    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismissWhenCompleted) {
        return this;
    }

    public void showComponent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TuFragment lastFragment = new TuFragment();
                lastFragment.setActivity(activity);
                finish(lastFragment);
            }
        });
    }

    /** Hands the component's result to the delegate. */
    protected abstract void finish(TuFragment lastFragment);
}
