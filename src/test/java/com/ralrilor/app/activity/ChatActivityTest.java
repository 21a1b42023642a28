/*
 * Exercises the private chat screen between the app's user and a company whose side is driven
 * through the stub server. setUp registers user 1 and company 2, stores user 1 as the app user,
 * and connects LeanPushLib as "1". openChat builds the screen from the Intent LeanChatUtil
 * supplies. Messages come either from the company posting chat/send or from ChatMsg records added
 * straight to the store. count and shown read the adapter to check rows, paging of older messages,
 * and time labels.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.app.leanpushlibs.model.PushMessageType;
import com.app.leanpushlibs.utils.LeanChatUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.sp.SpImp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.ChatMsg;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private StubServer server;

    /** The app's user is "1" (a brand); the company is "2", talking through its own app (the server). */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The register reply's data is turned into the app's user below.
        JSONObject me = TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000001\",\"password\":\"secret\",\"customer_type_id\":\"0\"}");
        TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000002\",\"password\":\"secret\",\"customer_type_id\":\"1\"}");
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(
                new Gson().fromJson(me.getJSONObject("data").toString(), UserModel.class));
        LeanPushLib.connect("1", new LeanPushLib.ConnectCallback() {
            @Override
            public void succeed() {
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private void companySends(String text) throws Exception {
        // Posting as the company puts the message on the server, where the open chat is expected
        // to receive it.
        TestServer.call(server, "chat/send", "{\"from_id\":\"2\",\"to_id\":\"1\",\"text\":\"" + text
                + "\",\"from_name\":\"宏达服装厂\"}");
    }

    /** A message from the company of the kind and time given, kept by the chat service as if sent earlier. */
    private void companySent(int type, long time) {
        // Written straight to the store so the message type and both timestamps can be set, which
        // the chat/send payload above does not carry.
        ChatMsg m = new ChatMsg();
        m.from_id = "2";
        m.to_id = "1";
        m.text = "样品图";
        m.message_type = type;
        m.timestamp = time;
        m.receipt_timestamp = time;
        server.store().chatMessages.add(m);
    }

    /** Opens the chat with the company as a company page does: LeanChatUtil's intent, its name and avatar. */
    private ChatActivity openChat() {
        // openChat expects the callback to run synchronously. If succeed has not run,
        // intents.get(0) throws instead of opening a screen.
        final List<Intent> intents = new ArrayList<Intent>();
        LeanChatUtil.getInstance().intentPrivateChatActivity(RuntimeEnvironment.getApplication(), "2",
                new LeanChatUtil.ChatCallback() {
                    @Override
                    public void succeed(Intent intent) {
                        // LeanChatUtil's Intent is retargeted at ChatActivity, with the company
                        // name in extra "0" and an empty avatar in "1".
                        intent.setClass(RuntimeEnvironment.getApplication(), ChatActivity.class);
                        intent.putExtra("0", "宏达服装厂");
                        intent.putExtra("1", "");
                        intents.add(intent);
                    }

                    @Override
                    public void failure(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        return Robolectric.buildActivity(ChatActivity.class, intents.get(0)).setup().get();
    }

    private static PullToRefreshListView pull(ChatActivity chat) {
        return (PullToRefreshListView) chat.findViewById(R.id.pull_refresh_ListView);
    }

    /** How many message rows the list holds. */
    private static int count(ChatActivity chat) {
        ListView list = pull(chat).getRefreshableView();
        // Header and footer views are subtracted, so only message rows are counted.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of the message rows the list shows, oldest first. */
    private static List<String> shown(ChatActivity chat) {
        ListView list = pull(chat).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows without a content TextView are skipped, so shown can list fewer texts than
            // count reports rows.
            TextView text = (TextView) adapter.getView(i, null, list).findViewById(R.id.item_msg_chat_content);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Scrolls to the top and drags the list down, as a finger would, then lets the page land. */
    private static void pullDown(ChatActivity chat) throws Exception {
        TestServer.pull(pull(chat), false);
    }

    @Test
    public void sentTextShowsForBothUsersAndTheReplyComesIn() throws Exception {
        final ChatActivity chat = openChat();
        assertEquals("宏达服装厂", chat.getTitle_textview().getText().toString());
        EditText box = (EditText) chat.findViewById(R.id.editText);

        box.setText("  ");
        // Whitespace-only input is refused with this toast.
        chat.findViewById(R.id.chat_sendBtn).performClick();
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());

        box.setText("请问能接500件的单吗");
        chat.findViewById(R.id.chat_sendBtn).performClick();
        // The sent message shows as the first row, and the input box is cleared.
        TestServer.waitFor(() -> count(chat) == 1);
        assertEquals(Arrays.asList("请问能接500件的单吗"), shown(chat));
        assertEquals("", box.getText().toString());
        // Asking for history as client 2 with member 1 and before "0" returns the message from
        // user 1. This proves the company side can see it.
        JSONArray companySees = TestServer.call(server, "chat/history",
                "{\"client_id\":\"2\",\"member_id\":\"1\",\"before\":\"0\"}").getJSONObject("data").getJSONArray("messages");
        assertEquals("请问能接500件的单吗", companySees.getJSONObject(0).getString("text"));
        assertEquals("1", companySees.getJSONObject(0).getString("from_id"));

        companySends("可以，下周交货");
        // The company's reply arrives in the open chat as a second row, under the first.
        TestServer.waitFor(() -> count(chat) == 2);
        assertEquals(Arrays.asList("请问能接500件的单吗", "可以，下周交货"), shown(chat));
    }

    @Test
    public void pullingDownLoadsTwentyOlderMessagesAPageThenSaysNoMore() throws Exception {
        // 40 messages, twice the page size the list loads at once.
        for (int i = 1; i <= 40; i++) {
            companySends("消息" + i);
        }
        final ChatActivity chat = openChat();
        TestServer.waitFor(() -> count(chat) == 20);
        // Advancing the looper 500 ms lets delayed list work run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first page holds the newest 20, 消息21 to 消息40, oldest at the top.
        assertEquals("消息21", shown(chat).get(0));
        assertEquals("消息40", shown(chat).get(19));

        pullDown(chat);
        // One pull down loads the older 20, so 消息1 becomes the top row while pulling from the
        // start stays allowed.
        TestServer.waitFor(() -> count(chat) == 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("消息1", shown(chat).get(0));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull(chat).getMode());

        // Nothing older remains: the pull toasts, disables pulling, and leaves the count at 40.
        pullDown(chat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull(chat).getMode());
        assertEquals(40, count(chat));
    }

    @Test
    public void aMessageOfAnotherKindLeavesTheTextsShowing() throws Exception {
        // One past MSG_TXT is a different kind. It still takes a row but has no text content, so
        // two rows yield one text.
        companySent(PushMessageType.MSG_TXT + 1, System.currentTimeMillis());
        companySends("可以，下周交货");
        final ChatActivity chat = openChat();
        TestServer.waitFor(() -> count(chat) == 2);
        assertEquals(Arrays.asList("可以，下周交货"), shown(chat));
    }

    @Test
    public void aMessageOfTheSameDayAYearAgoShowsItsDate() throws Exception {
        Calendar then = Calendar.getInstance();
        // Same month, day and time one year back.
        then.add(Calendar.YEAR, -1);
        companySent(PushMessageType.MSG_TXT, then.getTimeInMillis());
        final ChatActivity chat = openChat();
        TestServer.waitFor(() -> count(chat) == 1);
        ListView list = pull(chat).getRefreshableView();
        // The first row after the headers is the message. Its label uses MM-dd HH:mm, and the
        // expected value is formatted the same way from the same instant.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(then.getTime()),
                ((TextView) row.findViewById(R.id.tv_msg_chat_time)).getText().toString());
    }
}
