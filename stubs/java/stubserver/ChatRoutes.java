package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the chat library's stand-in (com.app.leanpushlibs): private text messages between
 * two users, kept in Store.chatMessages. Ids are customer ids as text.
 * <ul>
 * <li>chat/send {from_id, to_id, text, from_name, from_icon, to_name, to_icon}: the stored message.</li>
 * <li>chat/history {client_id, member_id, before}: {"messages": the 20 messages of the two users
 * just older than timestamp before (0: the newest), oldest first; "more": older ones exist}.</li>
 * <li>chat/poll {client_id}: the messages to the client not handed out yet, oldest first, each
 * with "unread" (the sender's unread count); they count as delivered after this.</li>
 * <li>chat/conversations {client_id}: one row per peer, latest first: from_id (the peer),
 * message_content, up_time (ms as text), new_messgae_count (unread from the peer), name, icon.</li>
 * <li>chat/read {client_id, member_id}: the member's messages to the client count as read.</li>
 * </ul>
 */
final class ChatRoutes {

    static final int PAGE_SIZE = 20;

    private ChatRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();
        final Gson gson = s.gson();

        s.route("chat/send", req -> {
            ChatMsg m = new ChatMsg();
            m.from_id = Req.required(req, "from_id", "未连接聊天");
            m.to_id = Req.required(req, "to_id", "缺少聊天对象");
            m.text = Req.required(req, "text", "请输入消息");
            m.from_name = Req.str(req, "from_name");
            m.from_icon = Req.str(req, "from_icon");
            m.to_name = Req.str(req, "to_name");
            m.to_icon = Req.str(req, "to_icon");
            List<ChatMsg> all = store.chatMessages;
            m.id = all.size() + 1;
            long last = all.isEmpty() ? 0 : all.get(all.size() - 1).timestamp;
            m.timestamp = Math.max(System.currentTimeMillis(), last + 1);
            m.receipt_timestamp = m.timestamp;
            all.add(m);
            return m;
        });

        s.route("chat/history", req -> {
            String client = Req.str(req, "client_id");
            String member = Req.str(req, "member_id");
            String beforeText = Req.str(req, "before");
            long before = beforeText.isEmpty() ? 0 : (long) Double.parseDouble(beforeText);
            List<ChatMsg> older = new ArrayList<ChatMsg>();
            for (ChatMsg m : store.chatMessages) {
                if (between(m, client, member) && (before == 0 || m.timestamp < before)) {
                    older.add(m);
                }
            }
            int from = Math.max(0, older.size() - PAGE_SIZE);
            JsonObject data = new JsonObject();
            data.add("messages", gson.toJsonTree(new ArrayList<ChatMsg>(older.subList(from, older.size()))));
            data.addProperty("more", from > 0);
            return data;
        });

        s.route("chat/poll", req -> {
            String client = Req.required(req, "client_id", "未连接聊天");
            JsonArray list = new JsonArray();
            for (ChatMsg m : store.chatMessages) {
                if (m.to_id.equals(client) && !m.delivered) {
                    m.delivered = true;
                    JsonObject o = gson.toJsonTree(m).getAsJsonObject();
                    o.addProperty("unread", unread(store, client, m.from_id));
                    list.add(o);
                }
            }
            return list;
        });

        s.route("chat/conversations", req -> {
            String client = Req.required(req, "client_id", "未连接聊天");
            // Newest first: walk back from the end; the first message seen per peer is its last.
            Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
            List<ChatMsg> all = store.chatMessages;
            for (int i = all.size() - 1; i >= 0; i--) {
                ChatMsg m = all.get(i);
                String peer = m.from_id.equals(client) ? m.to_id : m.to_id.equals(client) ? m.from_id : null;
                if (peer == null) {
                    continue;
                }
                JsonObject row = rows.get(peer);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("from_id", peer);
                    row.addProperty("message_content", m.text);
                    row.addProperty("up_time", String.valueOf(m.timestamp));
                    row.addProperty("new_messgae_count", unread(store, client, peer));
                    row.addProperty("name", "");
                    row.addProperty("icon", "");
                    rows.put(peer, row);
                }
                String name = peer.equals(m.from_id) ? m.from_name : m.to_name;
                String icon = peer.equals(m.from_id) ? m.from_icon : m.to_icon;
                if (row.get("name").getAsString().isEmpty()) {
                    row.addProperty("name", name);
                }
                if (row.get("icon").getAsString().isEmpty()) {
                    row.addProperty("icon", icon);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.values()) {
                list.add(row);
            }
            return list;
        });

        s.route("chat/read", req -> {
            String client = Req.required(req, "client_id", "未连接聊天");
            String member = Req.str(req, "member_id");
            for (ChatMsg m : store.chatMessages) {
                if (m.from_id.equals(member) && m.to_id.equals(client)) {
                    m.read = true;
                }
            }
            return null;
        });
    }

    static boolean between(ChatMsg m, String a, String b) {
        return (m.from_id.equals(a) && m.to_id.equals(b)) || (m.from_id.equals(b) && m.to_id.equals(a));
    }

    static int unread(Store store, String client, String peer) {
        int n = 0;
        for (ChatMsg m : store.chatMessages) {
            if (m.from_id.equals(peer) && m.to_id.equals(client) && !m.read) {
                n++;
            }
        }
        return n;
    }
}
