package com.ralrilor.app.base;

import android.content.Intent;
import android.os.Bundle;

import com.app.leanpushlibs.LeanPushLib;
import com.app.leanpushlibs.model.ChatMessage;
import com.app.leanpushlibs.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the private chat screen. The intent carries "clientId" (the connected user),
 * "memberId" (the other user), "avimConversationType" and the member's name "0" and avatar "1".
 * onCreate sets the conversation up after the views exist, and onNewIntent sets it up again for
 * the new intent: it opens on the server, then the newest page of history arrives through
 * refreshGetMessageHistory and new messages from the member through refreshNewMessage.
 * getChatMessages() is the one live list, oldest first.
 */
public abstract class BaseChatFragmentActivity extends BaseFragmentActivity {

    private final List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    private String clientId;
    private String memberId;
    /** False once the server has said that no older messages exist. */
    private boolean hasMoreHistory = true;

    private final LeanPushLib.MessageListener messageListener = new LeanPushLib.MessageListener() {
        @Override
        public void onNewMessages(List<ChatMessage> messages) {
            addNewer(messages);
            refreshNewMessage(chatMessages);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConversation(setMemberName(), setMemberIcon());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initConversation(intent.getStringExtra("0"), intent.getStringExtra("1"));
    }

    @Override
    protected void onDestroy() {
        LeanPushLib.removeMessageListener(messageListener);
        super.onDestroy();
    }

    private void initConversation(String memberName, String memberIcon) {
        LeanPushLib.removeMessageListener(messageListener);
        chatMessages.clear();
        hasMoreHistory = true;
        clientId = getIntent().getStringExtra("clientId");
        memberId = getIntent().getStringExtra("memberId");
        UserInfoUtils userInfoUtils = UserInfoUtils.getInstance(this);
        userInfoUtils.saveUserInfo(clientId, setClientName(), setClientIcon());
        userInfoUtils.saveUserInfo(setMemberId(), memberName, memberIcon);
        final String member = memberId;
        LeanPushLib.openConversation(clientId, memberId, new LeanPushLib.ConnectCallback() {
            @Override
            public void succeed() {
                if (member.equals(memberId)) {
                    onInitConversationSucceed();
                }
            }

            @Override
            public void failure(String msg) {
                if (member.equals(memberId)) {
                    onInitConversationFailure(msg);
                }
            }
        });
    }

    /**
     * The conversation is open: new messages from the member come in from now on, and the newest
     * page of history is loaded.
     */
    protected void onInitConversationSucceed() {
        LeanPushLib.addMessageListener(clientId, memberId, messageListener);
        getMessageHistory();
    }

    protected void onInitConversationFailure(String err) {
        showToast(err);
    }

    /** The messages shown, oldest first; the same list for the screen's whole life. */
    protected List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    protected String getMemberId() {
        return memberId;
    }

    /** The member's name as known now ("" when not known). */
    protected String getTitleString() {
        return UserInfoUtils.getInstance(this).getUserInfoByName(memberId);
    }

    /** Sends the text to the member; once stored it is added and refreshMySendMessage runs. */
    protected void sendTextMessage(String text) {
        final String member = memberId;
        LeanPushLib.sendTextMessage(clientId, memberId, text, new LeanPushLib.SendCallback() {
            @Override
            public void succeed(ChatMessage message) {
                if (member.equals(memberId)) {
                    List<ChatMessage> sent = new ArrayList<ChatMessage>();
                    sent.add(message);
                    addNewer(sent);
                    refreshMySendMessage(chatMessages);
                }
            }

            @Override
            public void failure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Loads the page (20) of messages older than the oldest shown, which then arrives through
     * refreshGetMessageHistory. False, loading nothing, when no older messages exist.
     */
    protected boolean getMessageHistory() {
        if (!hasMoreHistory) {
            return false;
        }
        final String member = memberId;
        long before = chatMessages.isEmpty() ? 0 : chatMessages.get(0).getTimestamp();
        LeanPushLib.queryMessages(clientId, memberId, before, new LeanPushLib.HistoryCallback() {
            @Override
            public void succeed(List<ChatMessage> messages, boolean more) {
                if (member.equals(memberId)) {
                    hasMoreHistory = more;
                    // A message that came in while the page was on its way is shown already.
                    List<ChatMessage> older = new ArrayList<ChatMessage>();
                    for (ChatMessage m : messages) {
                        if (chatMessages.isEmpty() || m.getTimestamp() < chatMessages.get(0).getTimestamp()) {
                            older.add(m);
                        }
                    }
                    chatMessages.addAll(0, older);
                    refreshGetMessageHistory(chatMessages, messages.size());
                }
            }

            @Override
            public void failure(String msg) {
                showToast(msg);
            }
        });
        return true;
    }

    /** Appends the messages newer than the last one shown. */
    private void addNewer(List<ChatMessage> messages) {
        for (ChatMessage m : messages) {
            if (chatMessages.isEmpty() || m.getTimestamp() > chatMessages.get(chatMessages.size() - 1).getTimestamp()) {
                chatMessages.add(m);
            }
        }
    }

    protected abstract String setClientName();

    protected abstract String setClientIcon();

    protected abstract String setMemberName();

    protected abstract String setMemberIcon();

    protected abstract String setMemberId();

    protected abstract void refreshMySendMessage(List<ChatMessage> chatMessages);

    protected abstract void refreshNewMessage(List<ChatMessage> chatMessages);

    protected abstract void refreshGetMessageHistory(List<ChatMessage> chatMessages, int refreshSum);
}
