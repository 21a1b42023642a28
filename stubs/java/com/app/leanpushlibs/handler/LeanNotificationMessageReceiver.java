/*
 * Stand-in for the chat library's LeanNotificationMessageReceiver (com.app.leanpushlibs, a
 * LeanCloud messaging service), written from the app's callers. LeanPushLib sends broadcast
 * ACTION (to the app's own package) when a message arrives for the connected client and no open
 * chat shows it; the app's subclass, declared in the manifest with that action, builds the
 * notification.
 */
package com.app.leanpushlibs.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class LeanNotificationMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.app.leanpushlibs.action.CHAT_MESSAGE";
    /** The sender's client id. */
    public static final String EXTRA_FROM_USER_ID = "from_user_id";
    /** The sender's name. */
    public static final String EXTRA_TITLE = "title";
    /** The sender's avatar URL. */
    public static final String EXTRA_ICON = "icon";
    /** The text of the newest message. */
    public static final String EXTRA_MESSAGE = "message";
    /** The sender's unread messages, this one included. */
    public static final String EXTRA_COUNT = "count";

    @Override
    public void onReceive(Context context, Intent intent) {
        showChatMessageNotificationView(context, intent.getStringExtra(EXTRA_FROM_USER_ID),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ICON),
                intent.getStringExtra(EXTRA_MESSAGE), intent.getIntExtra(EXTRA_COUNT, 0));
    }

    protected abstract void showChatMessageNotificationView(Context context, String from_user_id,
            String title, String icon, String message, int unreadCount);
}
