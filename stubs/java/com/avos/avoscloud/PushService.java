/*
 * Stand-in for LeanCloud's PushService (com.avos.avoscloud, a push service), written from the
 * app's one call (MyApp). No push channel: it only records the activity a notification opens.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    /** The activity set by setDefaultPushCallback, or null. */
    public static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }
}
