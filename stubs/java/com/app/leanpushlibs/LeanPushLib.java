/*
 * Stand-in for the chat library's LeanPushLib (com.app.leanpushlibs, a LeanCloud messaging
 * service): a small working replacement for the outside library, written from the app's callers.
 * The conversations live on the stub server (routes chat/..., see stubserver.ChatRoutes).
 * connect() records the client id, reports success on the main thread and starts a background
 * thread that polls chat/poll every second; what arrives is handed on the main thread to the
 * open chat with its sender (which then counts it as read), else to the app's chat notification
 * receiver as broadcast LeanNotificationMessageReceiver.ACTION; open conversation lists reload.
 * close() forgets the client id and the open screens' listeners and stops the polling. Requests
 * answer on the main thread.
 */
package com.app.leanpushlibs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.leanpushlibs.handler.LeanNotificationMessageReceiver;
import com.app.leanpushlibs.model.ChatMessage;
import com.app.leanpushlibs.model.ChatRecord;
import com.app.leanpushlibs.utils.LeanSpUtil;
import com.app.leanpushlibs.utils.UserInfoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeanPushLib {

    /** Pause between two polls of chat/poll. */
    static final long POLL_MS = 1000;

    private static final Gson GSON = new Gson();

    private static String clientId;

    private static Context context;

    /** The running poll thread; a thread that is no longer this one ends. */
    private static volatile Thread poller;

    private static final List<MessageRegistration> messageListeners = new ArrayList<MessageRegistration>();

    private static final List<RecordListener> recordListeners = new ArrayList<RecordListener>();

    public interface ConnectCallback {
        void succeed();

        void failure(String msg);
    }

    public interface SendCallback {
        void succeed(ChatMessage message);

        void failure(String msg);
    }

    public interface HistoryCallback {
        /** messages: oldest first; more: older ones exist on the server. */
        void succeed(List<ChatMessage> messages, boolean more);

        void failure(String msg);
    }

    public interface RecordsCallback {
        void succeed(List<ChatRecord> records);

        void failure(String msg);
    }

    /** An open chat: gets the new messages from its member, oldest first. */
    public interface MessageListener {
        void onNewMessages(List<ChatMessage> messages);
    }

    /** An open conversation list: told when messages arrived. */
    public interface RecordListener {
        void onNewMessages();
    }

    private static class MessageRegistration {
        String clientId;
        String memberId;
        MessageListener listener;
    }

    /** Keeps the application context, for the notification broadcast and the stored ids. */
    public static void init(Context context) {
        LeanPushLib.context = context.getApplicationContext();
    }

    public static void connect(String clientId, final ConnectCallback callback) {
        stopPolling();
        LeanPushLib.clientId = clientId;
        LeanSpUtil.getInstance(context).setClientId(clientId);
        startPolling(clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.succeed();
            }
        });
    }

    public static void close() {
        stopPolling();
        clientId = null;
        messageListeners.clear();
        recordListeners.clear();
        if (context != null) {
            LeanSpUtil.getInstance(context).setClientId(null);
        }
    }

    /** The client id of the open connection, or null. */
    public static String getClientId() {
        return clientId;
    }

    /**
     * Opens the private conversation of clientId (the connected client) with memberId: its
     * messages to clientId count as read. Fails when clientId is not the connected client.
     */
    public static void openConversation(final String clientId, String memberId, final ConnectCallback callback) {
        if (clientId == null || !clientId.equals(LeanPushLib.clientId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failure("聊天未连接，请重新登录");
                }
            });
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("client_id", clientId);
        req.addProperty("member_id", memberId);
        request("chat/read", req, new Reply() {
            @Override
            public void succeed(JsonElement data) {
                callback.succeed();
            }

            @Override
            public void failure(String msg) {
                callback.failure(msg);
            }
        });
    }

    /** Sends text from clientId to memberId, with both ends' names and avatars (UserInfoUtils). */
    public static void sendTextMessage(String clientId, String memberId, String text, final SendCallback callback) {
        UserInfoUtils info = UserInfoUtils.getInstance(context);
        JsonObject req = new JsonObject();
        req.addProperty("from_id", clientId);
        req.addProperty("to_id", memberId);
        req.addProperty("text", text);
        req.addProperty("from_name", info.getUserInfoByName(clientId));
        req.addProperty("from_icon", info.getUserInfoByIcon(clientId));
        req.addProperty("to_name", info.getUserInfoByName(memberId));
        req.addProperty("to_icon", info.getUserInfoByIcon(memberId));
        request("chat/send", req, new Reply() {
            @Override
            public void succeed(JsonElement data) {
                callback.succeed(GSON.fromJson(data, ChatMessage.class));
            }

            @Override
            public void failure(String msg) {
                callback.failure(msg);
            }
        });
    }

    /** The page of (at most 20) messages of the two users older than before (0: the newest). */
    public static void queryMessages(String clientId, String memberId, long before, final HistoryCallback callback) {
        JsonObject req = new JsonObject();
        req.addProperty("client_id", clientId);
        req.addProperty("member_id", memberId);
        req.addProperty("before", String.valueOf(before));
        request("chat/history", req, new Reply() {
            @Override
            public void succeed(JsonElement data) {
                JsonObject page = data.getAsJsonObject();
                List<ChatMessage> messages = new ArrayList<ChatMessage>();
                for (JsonElement e : page.getAsJsonArray("messages")) {
                    messages.add(GSON.fromJson(e, ChatMessage.class));
                }
                callback.succeed(messages, page.get("more").getAsBoolean());
            }

            @Override
            public void failure(String msg) {
                callback.failure(msg);
            }
        });
    }

    /** The connected client's conversations, latest first; the peers' names go to UserInfoUtils. */
    public static void queryChatRecords(final RecordsCallback callback) {
        if (clientId == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failure("聊天未连接，请重新登录");
                }
            });
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("client_id", clientId);
        request("chat/conversations", req, new Reply() {
            @Override
            public void succeed(JsonElement data) {
                UserInfoUtils info = UserInfoUtils.getInstance(context);
                List<ChatRecord> records = new ArrayList<ChatRecord>();
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    info.saveUserInfo(row.get("from_id").getAsString(), row.get("name").getAsString(),
                            row.get("icon").getAsString());
                    records.add(GSON.fromJson(row, ChatRecord.class));
                }
                callback.succeed(records);
            }

            @Override
            public void failure(String msg) {
                callback.failure(msg);
            }
        });
    }

    /** While added, memberId's new messages to clientId go to the listener and count as read. */
    public static void addMessageListener(String clientId, String memberId, MessageListener listener) {
        MessageRegistration r = new MessageRegistration();
        r.clientId = clientId;
        r.memberId = memberId;
        r.listener = listener;
        messageListeners.add(r);
    }

    public static void removeMessageListener(MessageListener listener) {
        for (int i = messageListeners.size() - 1; i >= 0; i--) {
            if (messageListeners.get(i).listener == listener) {
                messageListeners.remove(i);
            }
        }
    }

    public static void addRecordListener(RecordListener listener) {
        recordListeners.add(listener);
    }

    public static void removeRecordListener(RecordListener listener) {
        recordListeners.remove(listener);
    }

    private static void startPolling(final String client) {
        final Handler main = new Handler(Looper.getMainLooper());
        final JsonObject req = new JsonObject();
        req.addProperty("client_id", client);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        final JsonArray list = LeanHttp.post("chat/poll", req).getAsJsonArray();
                        if (list.size() > 0 && poller == Thread.currentThread()) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    deliver(client, list);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // The server is not reachable now: the next round asks again.
                    }
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "LeanPushLib-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private static void stopPolling() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** On the main thread: the messages chat/poll handed to client, oldest first. */
    private static void deliver(String client, JsonArray list) {
        if (!client.equals(clientId)) {
            return;
        }
        UserInfoUtils info = UserInfoUtils.getInstance(context);
        Map<String, List<ChatMessage>> byPeer = new LinkedHashMap<String, List<ChatMessage>>();
        Map<String, JsonObject> lastByPeer = new LinkedHashMap<String, JsonObject>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            ChatMessage m = GSON.fromJson(o, ChatMessage.class);
            info.saveUserInfo(m.getFrom_id(), o.get("from_name").getAsString(), o.get("from_icon").getAsString());
            if (!byPeer.containsKey(m.getFrom_id())) {
                byPeer.put(m.getFrom_id(), new ArrayList<ChatMessage>());
            }
            byPeer.get(m.getFrom_id()).add(m);
            lastByPeer.put(m.getFrom_id(), o);
        }
        for (Map.Entry<String, List<ChatMessage>> e : byPeer.entrySet()) {
            String peer = e.getKey();
            boolean shown = false;
            for (MessageRegistration r : new ArrayList<MessageRegistration>(messageListeners)) {
                if (r.clientId.equals(client) && r.memberId.equals(peer)) {
                    r.listener.onNewMessages(e.getValue());
                    shown = true;
                }
            }
            if (shown) {
                JsonObject req = new JsonObject();
                req.addProperty("client_id", client);
                req.addProperty("member_id", peer);
                request("chat/read", req, null);
            } else {
                JsonObject last = lastByPeer.get(peer);
                Intent intent = new Intent(LeanNotificationMessageReceiver.ACTION);
                intent.setPackage(context.getPackageName());
                intent.putExtra(LeanNotificationMessageReceiver.EXTRA_FROM_USER_ID, peer);
                intent.putExtra(LeanNotificationMessageReceiver.EXTRA_TITLE, info.getUserInfoByName(peer));
                intent.putExtra(LeanNotificationMessageReceiver.EXTRA_ICON, info.getUserInfoByIcon(peer));
                intent.putExtra(LeanNotificationMessageReceiver.EXTRA_MESSAGE, last.get("text").getAsString());
                intent.putExtra(LeanNotificationMessageReceiver.EXTRA_COUNT, last.get("unread").getAsInt());
                context.sendBroadcast(intent);
            }
        }
        for (RecordListener l : new ArrayList<RecordListener>(recordListeners)) {
            l.onNewMessages();
        }
    }

    private interface Reply {
        void succeed(JsonElement data);

        void failure(String msg);
    }

    /** Posts on a background thread; the reply (if wanted) comes on the main thread. */
    private static void request(final String route, final JsonObject req, final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        LeanHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JsonElement data = LeanHttp.post(route, req);
                    if (reply != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                reply.succeed(data);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (reply != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                reply.failure(String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
            }
        });
    }
}
