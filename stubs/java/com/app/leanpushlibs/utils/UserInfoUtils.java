/*
 * Stand-in for the chat library's UserInfoUtils (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers: the names and avatars of chat users by client id,
 * kept in SharedPreferences. They come from the chat screen (both ends), from each message
 * received (its sender) and from the conversation list (the peers).
 */
package com.app.leanpushlibs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserInfoUtils {

    private final SharedPreferences sp;

    private UserInfoUtils(Context context) {
        sp = context.getSharedPreferences("leanpushlibs_user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoUtils getInstance(Context context) {
        return new UserInfoUtils(context.getApplicationContext());
    }

    /** The user's name, or "" when not known. */
    public String getUserInfoByName(String id) {
        return sp.getString("name_" + id, "");
    }

    /** The user's avatar URL, or "" when not known. */
    public String getUserInfoByIcon(String id) {
        return sp.getString("icon_" + id, "");
    }

    /** Keeps the name and avatar; an empty one leaves what is known. */
    public void saveUserInfo(String id, String name, String icon) {
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(name)) {
            editor.putString("name_" + id, name);
        }
        if (!TextUtils.isEmpty(icon)) {
            editor.putString("icon_" + id, icon);
        }
        editor.apply();
    }
}
