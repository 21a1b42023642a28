/*
 * Checks the push receiver under Robolectric. setUp starts a stub server, registers a user through
 * it and stores that user with SpImp. Each test then sends the push service's broadcast, counts
 * the notifications raised, and for a tap follows the notification's intent to MainActivity and on
 * to the detail screen. tearDown closes LeanPushLib and stops the server, so each test starts with
 * a fresh server.
 */
package com.ralrilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.leanpushlibs.LeanPushLib;
import com.google.gson.Gson;
import com.ralrilor.app.activity.FabricProvisionInfoActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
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
public class CustomReceiverTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // On the fresh server this registration creates the logged-in user; the second test relies
        // on that user's customer id being "1".
        JSONObject me = TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000001\",\"password\":\"secret\",\"customer_type_id\":\"1\"}");
        // Only the reply's data object becomes the stored UserModel, so the receiver sees a
        // logged-in user.
        SpImp.getInstance(app).setUserModel(new Gson().fromJson(me.getJSONObject("data").toString(), UserModel.class));
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Sends the broadcast the push service sends for a push: its JSON in extra com.avos.avoscloud.Data. */
    private void push(String actionType, String title, String alert, String ext) {
        Intent intent = new Intent("com.ralrilor_notify.action");
        // The JSON is built by concatenation, so title and alert must not contain quotes, and ext
        // is inserted raw and must be JSON object text.
        intent.putExtra("com.avos.avoscloud.Data", "{\"action_type\":\"" + actionType + "\",\"title\":\"" + title
                + "\",\"alert\":\"" + alert + "\",\"ext\":" + ext + "}");
        app.sendBroadcast(intent);
        // Idling the main looper lets the receiver run and post its notification before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: it opens the main screen, which opens the detail; answers the detail's intent. */
    private Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent only records MainActivity as started on the application; it
        // does not create it.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newOrderAndProductPushesNotifyAndTheTapOpensTheirDetail() throws Exception {
        push("1", "优产", "新订单：加工 500件", "{\"order_id\":\"7\",\"process_id\":\"1\",\"customer_id\":\"2\"}");
        assertEquals(1, notifications().size());
        Notification order = notifications().get(0);
        assertEquals("优产", order.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新订单：加工 500件", order.extras.getString(Notification.EXTRA_TEXT));
        Intent detail = tap(order);
        assertEquals(ProcessingOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Push type 1 puts order_id "7" into string extra "0" and customer_id "2" into int extra
        // "1", so the text id arrives as an int.
        assertEquals("7", detail.getStringExtra("0"));
        assertEquals(2, detail.getIntExtra("1", 0));

        push("2", "优产", "新面料：纯棉府绸", "{\"product_id\":\"15\",\"customer_id\":\"3\"}");
        // Notifications accumulate: the second push adds a second one instead of replacing the
        // first.
        assertEquals(2, notifications().size());
        Notification product = notifications().get(1);
        assertEquals("新面料：纯棉府绸", product.extras.getString(Notification.EXTRA_TEXT));
        detail = tap(product);
        assertEquals(FabricProvisionInfoActivity.class.getName(), detail.getComponent().getClassName());
        // For type 2 both ids arrive as ints: product_id "15" as extra "0" and customer_id "3" as
        // extra "1".
        assertEquals(15, detail.getIntExtra("0", 0));
        assertEquals(3, detail.getIntExtra("1", 0));
    }

    @Test
    public void theUsersOwnOrderOrProductRaisesNoNotification() {
        push("1", "优产", "新订单：加工 500件", "{\"order_id\":\"7\",\"process_id\":\"1\",\"customer_id\":\"1\"}");
        push("2", "优产", "新面料：纯棉府绸", "{\"product_id\":\"15\",\"customer_id\":\"1\"}");
        // A push whose customer_id equals the logged-in user's raises nothing, for both push
        // types.
        assertTrue(notifications().isEmpty());
    }
}
