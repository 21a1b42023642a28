/*
 * Checks the chat notification path. Two users are registered on a fresh stub server, and the
 * first is stored as the logged-in user. LeanPushLib connects as the receiver, and messages sent
 * through chat/send arrive by polling. With no chat open, they become a single notification that
 * counts them. Tapping it opens ChatActivity on that sender, and its history lists both messages.
 */
package com.ralrilor.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.app.leanpushlibs.LeanPushLib;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.ChatActivity;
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

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RalrilorNotificatinReceiverTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Only the first user's reply is parsed into the stored UserModel; the second account
        // exists so there is a sender to chat with.
        JSONObject me = TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000001\",\"password\":\"secret\",\"customer_type_id\":\"0\"}");
        TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000002\",\"password\":\"secret\",\"customer_type_id\":\"1\"}");
        SpImp.getInstance(app).setUserModel(new Gson().fromJson(me.getJSONObject("data").toString(), UserModel.class));
    }

    @After
    public void tearDown() {
        // Stops the poll thread that connect() started and clears the static client id before the
        // server goes away.
        LeanPushLib.close();
        server.stop();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagesForTheConnectedUserNotifyWithTheirCountAndTheTapOpensThatChat() throws Exception {
        // The callback does nothing; connect() only posts succeed(), and the test waits on the
        // notifications instead.
        LeanPushLib.connect("1", new LeanPushLib.ConnectCallback() {
            @Override
            public void succeed() {
            }

            @Override
            public void failure(String msg) {
            }
        });
        TestServer.call(server, "chat/send", "{\"from_id\":\"2\",\"to_id\":\"1\",\"text\":\"在吗\",\"from_name\":\"宏达服装厂\"}");
        TestServer.call(server, "chat/send", "{\"from_id\":\"2\",\"to_id\":\"1\",\"text\":\"样品已寄出\",\"from_name\":\"宏达服装厂\"}");
        // The poll may bring the two messages in one round or in two. The test waits until there
        // is still only one notification and its text carries the latest message with the count 2.
        TestServer.waitFor(() -> notifications().size() == 1
                && "[2条]样品已寄出".equals(notifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
        Notification notification = notifications().get(0);
        assertEquals("宏达服装厂", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sends the notification's PendingIntent as a tap would; Robolectric records the activity
        // it starts on the application.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertEquals("宏达服装厂", chat.getTitle_textview().getText().toString());
        final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pull_refresh_ListView)).getRefreshableView();
        // The adapter count includes header and footer views; subtracting them leaves the two
        // messages loaded from history.
        TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
    }
}
