package com.ralrilor.app.tusdk;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Base of the picture components (album, camera, avatar editor). A subclass opens its TuSDK
 * component in showSimple and reports the finished picture's file path through OnComponent.
 */
public abstract class SimpleBase {

    /** Set by a component that opens its screen on an activity itself (the camera). */
    public TuSdkHelperComponent componentHelper;

    private OnComponent onComponent;

    /**
     * @param groupId the component group, as the TuSDK demos number them
     * @param titleId the component's title
     */
    public SimpleBase(int groupId, int titleId) {
    }

    public abstract void showSimple(Activity activity);

    public OnComponent getOnComponent() {
        return onComponent;
    }

    public void setOnComponent(OnComponent onComponent) {
        this.onComponent = onComponent;
    }

    /**
     * Hands a finished picture's path on for upload: to the OnComponent, when one is set.
     */
    public void goToImageUpData(Activity activity, String path) {
        if (onComponent != null) {
            onComponent.succeed(path);
        }
    }

    public interface OnComponent {
        /** path: the picture's plain file path, e.g. /sdcard/Pictures/a.jpg. */
        void succeed(String path);
    }
}
