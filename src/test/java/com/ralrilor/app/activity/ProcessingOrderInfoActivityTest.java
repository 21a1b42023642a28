/*
 * Tests the detail screen of one 加工 order, which setUp publishes as 春季衬衫 at 1024.70 by the brand
 * 丙品牌. Tests open the screen with the order id and publisher id and wait for the reply. They then
 * check the shown fields, the dial and company intents, recreation, stopping and restarting,
 * bidding by allowed and refused roles, and collecting. The server's store is read directly to
 * confirm bids and favourites. The static helpers (text, bid, answer, setBid, connectChat) are
 * package-visible for other tests.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProcessingOrderInfoActivityTest {

    /**
     * The same refusal text is expected both as the screen's toast and as the server's msg.
     */
    static final String REFUSED = "您身份不符，不能参与投标";

    private StubServer server;
    private int brand;
    private String shirt;

    /** Brand 1 (丙品牌) published an open 加工 order. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        brand = TestServer.addPublisher(server, "13800000002", 0, "丙品牌");
        shirt = TestServer.publish(server, brand, 1, "春季衬衫", "1024.70");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null while the view is absent, so waitFor conditions can poll safely before the
        // layout exists.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Opens the order as the lists do (order id, publisher id) and waits until it shows. */
    private ProcessingOrderInfoActivity open() throws Exception {
        Intent intent = intent();
        final ProcessingOrderInfoActivity info = Robolectric.buildActivity(ProcessingOrderInfoActivity.class, intent).setup().get();
        // The order name appears only once the order reply is shown, so callers get a filled
        // screen.
        TestServer.waitFor(() -> "春季衬衫".equals(text(info, R.id.order_info_name)));
        return info;
    }

    private Intent intent() {
        // Extra "0" carries the order id as a string and extra "1" the publisher id as an int.
        return new Intent(RuntimeEnvironment.getApplication(), ProcessingOrderInfoActivity.class).putExtra("0", shirt).putExtra("1", brand);
    }

    /** Taps the bid button and confirms. */
    static void bid(Activity info) {
        info.findViewById(R.id.tender_btn).performClick();
        // The bid goes out only after the sure button of the custom dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure).performClick();
    }

    /** The server's result and message for a request, e.g. "0 已收藏". */
    static String answer(StubServer server, String route, String json) throws Exception {
        JSONObject reply = TestServer.call(server, route, json);
        return reply.getInt("result") + " " + reply.getString("msg");
    }

    static String setBid(StubServer server, String order, int customer) throws Exception {
        return answer(server, "order/setBid", "{\"order_id\":\"" + order + "\",\"customer_id\":" + customer + "}");
    }

    /** Connects the chat as logging in does, so that chat buttons can open a conversation. */
    static void connectChat(int customerId) {
        // Both callbacks are empty, so the result of the connection is ignored.
        LeanPushLib.connect(String.valueOf(customerId), new LeanPushLib.ConnectCallback() {
            @Override
            public void succeed() {
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    @Test
    public void showsTheOrderItsPageAndTheCompanyCardWhichCallsAndOpensTheCompany() throws Exception {
        final ProcessingOrderInfoActivity info = open();
        assertEquals("棉 100件", text(info, R.id.order_info_info));
        assertEquals("1024.70元", text(info, R.id.order_info_pic));
        assertEquals("已有0家投标", text(info, R.id.order_info_trusteeship_num));
        assertEquals("参与投标", text(info, R.id.tender_btn));
        final WebView web = (WebView) info.findViewById(R.id.order_info_web_view);
        // The page URL and the company card load separately, so the test waits for both.
        TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && "丙品牌".equals(text(info, R.id.com_name)));
        // Fetches the loaded URL and checks that the page body names the order.
        assertTrue(new String(MeInfoActivityTest.get(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8).contains("春季衬衫"));
        assertEquals("工业路8号", text(info, R.id.com_add));

        info.findViewById(R.id.tel_btn_lin).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        info.findViewById(R.id.com_info).performClick();
        Intent company = shadowOf(info).getNextStartedActivity();
        assertEquals(BrandInfoActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(brand, company.getIntExtra("0", 0));
    }

    @Test
    public void recreatingTheOrderShowsTheCompanyAndThePageOnce() throws Exception {
        final ActivityController<ProcessingOrderInfoActivity> controller = Robolectric.buildActivity(ProcessingOrderInfoActivity.class, intent()).setup();
        // Two fragments are attached once the order has loaded; after recreation the count must
        // still be 2.
        TestServer.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);
        controller.recreate();
        TestServer.waitFor(() -> "春季衬衫".equals(text(controller.get(), R.id.order_info_name)));
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theOrderArrivingWhileTheScreenIsStoppedShowsItsCompanyOnReturn() throws Exception {
        // Not setup(): making the screen visible runs the main looper, where the reply could land.
        final ActivityController<ProcessingOrderInfoActivity> controller = Robolectric.buildActivity(ProcessingOrderInfoActivity.class, intent())
                .create().start().resume();
        // The state is saved and the screen stopped before the reply is awaited, so the reply
        // arrives while the screen is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        TestServer.waitFor(() -> "春季衬衫".equals(text(controller.get(), R.id.order_info_name)));
        controller.start().resume();
        TestServer.waitFor(() -> "丙品牌".equals(text(controller.get(), R.id.com_name)));
    }

    @Test
    public void aFactoryBidsOnceTheButtonShowsItAndChatOpensTheConversation() throws Exception {
        // Type 1 is a factory, the role that may bid, and it logs in before the screen opens.
        int factory = TestServer.login(server, "13800000001", 1).getCustomer_id();
        ProcessingOrderInfoActivity info = open();
        bid(info);
        TestServer.waitFor(() -> "投标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已投标", text(info, R.id.tender_btn));
        assertFalse(info.findViewById(R.id.tender_btn).isEnabled());
        assertEquals("已有1家投标", text(info, R.id.order_info_trusteeship_num));
        // The server stored exactly this factory as the one bidder.
        assertEquals(Collections.singletonList(factory), server.store().order(Integer.parseInt(shirt)).bidders);
        // A second bid through the server is refused with result 0.
        assertEquals("0 您已投标，请勿重复投标", setBid(server, shirt, factory));
        // A freshly opened screen also shows 已投标, so the state comes from the server.
        assertEquals("已投标", text(open(), R.id.tender_btn));

        // Chat is connected first, because the chat button is expected to open a conversation with
        // the brand, whose id goes in memberId.
        connectChat(factory);
        info.findViewById(R.id.chat_btn).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(brand), chat.getStringExtra("memberId"));
    }

    @Test
    public void brandsAndFabricCompaniesMayNotBid() throws Exception {
        for (int type : new int[] {0, 4}) {
            // Types 0 (brand) and 4 (fabric company) log in as 13800000010 and 13800000014.
            int company = TestServer.login(server, "1380000001" + type, type).getCustomer_id();
            open().findViewById(R.id.tender_btn).performClick();
            assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
            assertEquals("0 " + REFUSED, setBid(server, shirt, company));
        }
        // Neither refused role left a bid on the order.
        assertTrue(server.store().order(Integer.parseInt(shirt)).bidders.isEmpty());
    }

    @Test
    public void collectingNeedsALoginAndPutsTheOrderInTheFavourites() throws Exception {
        open().findViewById(R.id.right_btn_1).performClick();
        // Without a login the collect button only asks the user to log in.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        int factory = TestServer.login(server, "13800000001", 1).getCustomer_id();
        ProcessingOrderInfoActivity info = open();
        info.findViewById(R.id.right_btn_1).performClick();
        TestServer.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store keys the favourite by customer id, the literal "1" and the order id.
        assertNotNull(server.store().collection(factory, "1", shirt));
        JSONObject favourites = TestServer.call(server, "member/getorderCollection", "{\"collection_id\":" + factory + "}");
        assertEquals("春季衬衫", favourites.getJSONArray("data").getJSONObject(0).getString("title"));
        info.findViewById(R.id.right_btn_1).performClick();
        // A second tap reports that the order is already collected, and a direct repeat to the
        // server is refused with result 0.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("0 已收藏", answer(server, "order/addorderCollection", "{\"order_id\":\"" + shirt
                + "\",\"collection_id\":" + factory + ",\"status\":\"1\"}"));
    }
}
