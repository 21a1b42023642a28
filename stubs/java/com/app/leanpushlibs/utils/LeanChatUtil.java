/*
 * Stand-in for the chat library's LeanChatUtil (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers: prepares the intent of a private chat between the
 * connected client and a member; the caller sets the class (ChatActivity) and the name/avatar.
 */
package com.app.leanpushlibs.utils;

import android.content.Context;
import android.content.Intent;

import com.app.leanpushlibs.LeanPushLib;
import com.app.leanpushlibs.model.PushMessageConversationType;

public class LeanChatUtil {

    private static final LeanChatUtil INSTANCE = new LeanChatUtil();

    public interface ChatCallback {
        void succeed(Intent intent);

        void failure(String msg);
    }

    public static LeanChatUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Answers at once: the intent with extras "clientId", "memberId" and "avimConversationType"
     * (private), or a failure when no client is connected.
     */
    public void intentPrivateChatActivity(Context context, String memberId, ChatCallback callback) {
        String clientId = LeanPushLib.getClientId();
        if (clientId == null) {
            callback.failure("聊天未连接，请重新登录");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("clientId", clientId);
        intent.putExtra("memberId", memberId);
        intent.putExtra("avimConversationType", PushMessageConversationType.PRIVATE_TYPE);
        callback.succeed(intent);
    }
}
