/*
 * Checks the chat records screen against a stub server that is started fresh for each test. setUp
 * registers three accounts with customer types 0, 1 and 4. It then stores the first registration's
 * returned data as the app's current user through SpImp. The test seeds messages with send(),
 * opens the me tab and taps its message entry, and turns the captured intent into a
 * ChatRecordActivity. It checks one row per sender, then checks the intent a row tap starts.
 * tearDown closes the push library before it stops the server, so nothing is left running into the
 * next test.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.google.gson.Gson;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.sp.SpImp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        JSONObject me = TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000001\",\"password\":\"secret\",\"customer_type_id\":\"0\"}");
        TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000002\",\"password\":\"secret\",\"customer_type_id\":\"1\"}");
        TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000003\",\"password\":\"secret\",\"customer_type_id\":\"4\"}");
        // The current user must be stored before any activity is built, because the screens read
        // it from SpImp when they are created.
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(
                new Gson().fromJson(me.getJSONObject("data").toString(), UserModel.class));
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /**
     * The JSON body is built by splicing strings together with no escaping, so from, name and text
     * must not contain double quotes or backslashes. Every message is addressed to id 1, the same
     * id the chat intent later carries as clientId.
     */
    private void send(String from, String name, String text) throws Exception {
        TestServer.call(server, "chat/send", "{\"from_id\":\"" + from + "\",\"to_id\":\"1\",\"text\":\"" + text
                + "\",\"from_name\":\"" + name + "\"}");
    }

    /** The shown view with that text in the tree, or null. */
    private static View shownWithText(View v, String text) {
        // A hidden view ends the search of its whole subtree, so a match counts only if every
        // ancestor on its path is visible. The search is depth-first in child order and returns
        // the first match it finds.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden field reads as an empty string, so an assertion such as a badge equal to "1"
        // fails if that badge is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void meTabOpensOneRowPerPeerWithLastMessageAndUnreadCountAndATapOpensThatChat() throws Exception {
        // Peer 2 sends two messages and peer 3 sends one, so the list should have two rows. Peer 3
        // sent last and comes first with an unread count of 1. Peer 2 comes second with its later
        // message and a count of 2.
        send("2", "宏达服装厂", "在吗");
        send("2", "宏达服装厂", "样品已寄出");
        send("3", "锦华面料", "报价单发你了");

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_me_tab).performClick();
        // The me tab fills in asynchronously, so the test polls the decor view until a visible
        // view with this text appears, then searches again to click it.
        TestServer.waitFor(() -> shownWithText(main.getWindow().getDecorView(), "消息") != null);
        shownWithText(main.getWindow().getDecorView(), "消息").performClick();
        // Robolectric does not launch the next screen. The intent is captured here and passed to
        // buildActivity so the records screen gets the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRecordActivity.class.getName(), started.getComponent().getClassName());

        ChatRecordActivity records = Robolectric.buildActivity(ChatRecordActivity.class, started).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.listview);
        // Rows arrive from the server asynchronously. The test waits until there is one row per
        // sender before it reads any rows.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        // Passing a null convertView makes the adapter build a fresh row, so its fields hold
        // exactly that position's data.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("锦华面料", text(first, R.id.chat_record_title));
        assertEquals("报价单发你了", text(first, R.id.chat_record_content));
        assertEquals("1", text(first, R.id.chat_badgeView));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("宏达服装厂", text(second, R.id.chat_record_title));
        assertEquals("样品已寄出", text(second, R.id.chat_record_content));
        assertEquals("2", text(second, R.id.chat_badgeView));

        // Position 1 is peer 2's row. Its intent must carry the signed-in id as clientId, the peer
        // id as memberId, and the peer's display name under key "0".
        shadowOf(list).performItemClick(1);
        Intent chat = shadowOf(records).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("clientId"));
        assertEquals("2", chat.getStringExtra("memberId"));
        assertEquals("宏达服装厂", chat.getStringExtra("0"));
    }
}
