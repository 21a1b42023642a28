/*
 * Drives the order payment flow against a stub server that is started for each test. Orders are
 * published through the server's order/sent route, and the confirm and payment screens are built
 * with Robolectric. Picking WeChat on the payment screen starts WXPayEntryActivity, and that
 * activity's result is fed back into the payment screen. The tests check what the screens show and
 * toast, and what the server stored on the order, such as its status and the charge it recorded.
 * The last test calls the charge route directly to check which requests the server refuses.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.ConfirmOrderActivity_1;
import com.ralrilor.app.activity.OrderResultActivity1;
import com.ralrilor.app.activity.OrderResultActivity2;
import com.ralrilor.app.model.OrderResultModel_1;
import com.ralrilor.app.model.OrderSentModel_1;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Order;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderResultFragment1Test {

    /**
     * Started in setUp and stopped in tearDown; the tests read server.store().orders.get(0) as the
     * order they published first.
     */
    private StubServer server;
    private UserModel user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = TestServer.loginCompleted(server, "13800000001", 0, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Publishes an order of 1024.70 as another device of the user would: the reply's data. */
    private JSONObject publish(int hosting) throws Exception {
        // The request JSON is built by hand, and hosting goes into is_hosting. The tests treat 1
        // as an order that waits for payment and 0 as one that needs none, as the last test
        // checks.
        return TestServer.call(server, "order/sent", "{\"customer_id\":\"" + user.getCustomer_id()
                + "\",\"name\":\"春季衬衫\",\"process_id\":\"1\",\"product_num\":\"100\",\"total\":\"1024.70\","
                + "\"delivery_date\":\"1906243200\",\"is_hosting\":\"" + hosting + "\",\"address_id\":\""
                + user.getAddress_id() + "\"}").getJSONObject("data");
    }

    /** The payment screen of a hosted order, opened as the confirm screen opens it. */
    private OrderResultActivity1 openPayment() throws Exception {
        JSONObject data = publish(1);
        // Extra "0" carries the published order, parsed from the reply data with Gson; extra "1"
        // carries the int 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity1.class)
                .putExtra("0", new Gson().fromJson(data.toString(), OrderResultModel_1.class)).putExtra("1", 0);
        return Robolectric.buildActivity(OrderResultActivity1.class, intent).setup().get();
    }

    /** Picks WeChat and pays: runs the payment stand-in the app starts and hands its answer back. */
    private void pay(final OrderResultActivity1 activity) throws Exception {
        activity.findViewById(R.id.wx_re).performClick();
        activity.findViewById(R.id.sure_btn).performClick();
        // Waits for whichever comes first, a started activity or a toast. The assertNull below
        // fails the test when the screen answered with a toast instead of starting the payment
        // activity.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started payment activity through setup, then hands its result code and result
        // intent back for the same intent. This makes the payment screen's onActivityResult path
        // run as it would on a device.
        WXPayEntryActivity payment = Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void hostedOrderGoesToPaymentWhereTheStandInAnswersUnpaid() throws Exception {
        OrderSentModel_1 sent = new OrderSentModel_1();
        sent.setCustomer_id(String.valueOf(user.getCustomer_id()));
        sent.setName("春季衬衫");
        sent.setProcess_id("1");
        sent.setProduct_type_id("1");
        sent.setMaterial_id("1");
        sent.setProduct_num("100");
        sent.setProduct_unit("1");
        sent.setTotal("1024.70");
        sent.setDelivery_place_id("1");
        sent.setDelivery_date("1906243200");
        sent.setImg_src_list_string("[\"\"]");
        sent.setComment("");
        sent.setIs_hosting("1");
        sent.setAddress_id("");
        // Built with is_hosting "1", so the published order waits for payment, as the check on
        // order_status_id below confirms.
        final ConfirmOrderActivity_1 confirm = Robolectric.buildActivity(ConfirmOrderActivity_1.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity_1.class).putExtra("0", sent)).setup().get();
        // Waits until the screen shows the address contact it loaded for the user before
        // confirming.
        TestServer.waitFor(() -> "张三".equals(((TextView) confirm.findViewById(R.id.add_person_info)).getText().toString()));
        confirm.findViewById(R.id.sure_btn).performClick();
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderResultActivity1.class.getName(), next.getComponent().getClassName());
        // The order the confirm screen just published; it is kept so its charge can be read after
        // paying.
        Order order = server.store().orders.get(0);
        assertEquals(Order.STATUS_UNPAID, order.order_status_id);

        OrderResultActivity1 activity = Robolectric.buildActivity(OrderResultActivity1.class, next).setup().get();
        // The amount is shown with the yuan sign and both decimals.
        assertEquals("￥1024.70", ((TextView) activity.findViewById(R.id.order_amount)).getText().toString());
        pay(activity);
        // The payment activity answers unpaid here, so the screen toasts the failure text, yet the
        // charge was still recorded on the server.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The charge amount is in cents: 1024.70 becomes 102470.
        assertEquals(102470, order.charge.get("amount").getAsInt());
        assertEquals("wx", order.charge.get("channel").getAsString());
        // A failed payment starts no result screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recreatingThePaymentShowsItOnce() throws Exception {
        // Builds a second instance from the first one's intent and recreates it. Exactly one
        // fragment afterwards shows the restored fragment was not added again.
        ActivityController<OrderResultActivity1> controller = Robolectric.buildActivity(OrderResultActivity1.class, openPayment().getIntent()).setup();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatingTheResultShowsItOnce() throws Exception {
        // publish(0) makes an order that needs no payment; the result screen gets it under extra
        // "0", the same way the paid flow hands it over.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity2.class)
                .putExtra("0", new Gson().fromJson(publish(0).toString(), OrderResultModel_1.class));
        ActivityController<OrderResultActivity2> controller = Robolectric.buildActivity(OrderResultActivity2.class, intent).setup();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void noChannelPickedAsksForOne() throws Exception {
        OrderResultActivity1 activity = openPayment();
        activity.findViewById(R.id.sure_btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // With no channel picked, no charge was created for the order, so its charge stays null.
        assertNull(server.store().orders.get(0).charge);
    }

    @Test
    public void paidAnswerShowsSuccessAndTheResultScreen() throws Exception {
        OrderResultActivity1 activity = openPayment();
        // payResult is static, so it would carry over into later tests; the finally block resets
        // it to "fail" even when pay() throws.
        WXPayEntryActivity.payResult = "success";
        try {
            pay(activity);
        } finally {
            WXPayEntryActivity.payResult = "fail";
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success, the payment screen opens OrderResultActivity2 with the same order under
        // extra "0" and finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderResultActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("春季衬衫", ((OrderResultModel_1) next.getSerializableExtra("0")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chargeIsRefusedForAnotherAmountOrAnOrderNotAwaitingPayment() throws Exception {
        String hosted = publish(1).getString("order_id");
        // 102469 is one cent below the order's 102470, so the server refuses on amount; only the
        // message is checked, not result.
        JSONObject reply = TestServer.call(server, "order/createPingppCharge", "{\"channel\":\"wx\",\"amount\":102469,\"order_no\":\"" + hosted + "\"}");
        assertEquals("支付金额与订单金额不符", reply.getString("msg"));
        String open = publish(0).getString("order_id");
        // The amount matches, but an order published with hosting 0 is not awaiting payment, so
        // result is 0.
        reply = TestServer.call(server, "order/createPingppCharge", "{\"channel\":\"wx\",\"amount\":102470,\"order_no\":\"" + open + "\"}");
        assertEquals(0, reply.getInt("result"));
        assertEquals("该订单无需付款", reply.getString("msg"));
    }
}
