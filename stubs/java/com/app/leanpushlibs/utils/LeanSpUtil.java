/*
 * Stand-in for the chat library's LeanSpUtil (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers: the client id of the last connect, kept in
 * SharedPreferences.
 */
package com.app.leanpushlibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LeanSpUtil {

    private final SharedPreferences sp;

    private LeanSpUtil(Context context) {
        sp = context.getSharedPreferences("leanpushlibs", Context.MODE_PRIVATE);
    }

    public static LeanSpUtil getInstance(Context context) {
        return new LeanSpUtil(context.getApplicationContext());
    }

    /** The client id LeanPushLib connected with last, or null after close. */
    public String getClientId() {
        return sp.getString("clientId", null);
    }

    public void setClientId(String clientId) {
        sp.edit().putString("clientId", clientId).apply();
    }
}
