/*
 * Stand-in for SMSSDK's SMSLog (cn.smssdk.utils): a small working replacement for the outside
 * library, written from the app's callers. Writes warnings to the Android log.
 */
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {

    private static final SMSLog INSTANCE = new SMSLog();

    public static SMSLog getInstance() {
        return INSTANCE;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
