/*
 * Drives the order detail screen and the stub server's order routes through an order's life:
 * publish, bid, award, ship, receive goods, receive money, review, and cancel or delete. orderAt
 * builds an order at a chosen status by calling those routes in sequence as publisher 1 or factory
 * 2, and openDetail opens it as the user's sent or accepted list would. The screen tests read the
 * footer buttons and status bar, press a button, confirm its dialog and check both the server
 * store and the list the order now sits in. The last tests call routes directly to see which side
 * and status each refuses.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.MyOrderBaseModel;
import com.ralrilor.app.model.OrderResultModel_1;
import com.ralrilor.app.model.OrderStatusModel;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderInfoActivityTest {

    static final String PUBLISHER = "13800000001";
    static final String FACTORY = "13800000002";
    /**
     * Id of the confirm button in the library's custom dialog, used by confirm().
     */
    private static final int SURE = com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        users(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Brand 1 (优产服饰, address 1: 张三) publishes and is the app's user; factory 2 (天河制衣) bids. */
    static void users(StubServer server) throws Exception {
        // orderAt and the route tests pass customer ids 1 and 2 for these two users.
        TestServer.loginCompleted(server, PUBLISHER, 0, true);
        TestServer.addCompany(server, FACTORY, 1, "天河制衣", "1", "101", "10101");
    }

    /** Logs the user of that phone in as the app's user. */
    static void loginAs(StubServer server, String telephone) throws Exception {
        JSONObject data = TestServer.call(server, "index/login", "{\"telephone\":\"" + telephone + "\",\"password\":\"secret\"}")
                .getJSONObject("data");
        // The login reply's data is stored as the app's user model, so screens opened afterwards
        // act as that user.
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(new Gson().fromJson(data.toString(), UserModel.class));
    }

    static void ok(StubServer server, String route, String json) throws Exception {
        JSONObject reply = TestServer.call(server, route, json);
        // Fails with the route and the server's msg unless result is 1.
        assertEquals(route + ": " + reply.getString("msg"), 1, reply.getInt("result"));
    }

    /** The message of a refused call. */
    static String refused(StubServer server, String route, String json) throws Exception {
        JSONObject reply = TestServer.call(server, route, json);
        // Fails if the route accepted the call, that is, result is not 0.
        assertEquals(route, 0, reply.getInt("result"));
        return reply.getString("msg");
    }

    /**
     * Publishes a processing order of brand 1 (hosted for status 1) and moves it through the routes to the
     * status: factory 2 bids and wins, ships by courier, ...; 8 is
     * a cancelled order. Answers its id.
     */
    static int orderAt(StubServer server, int status) throws Exception {
        // Only status 1 publishes the order as hosted, which adds the 待付款 step to its status bar;
        // the reply's data carries the new order_id.
        int id = TestServer.call(server, "order/sent", "{\"customer_id\":1,\"name\":\"春季衬衫\",\"process_id\":\"1\","
                + "\"material_id\":\"1\",\"product_num\":\"100\",\"product_unit\":\"1\",\"total\":\"1024.70\",\"delivery_date\":\"1906243200\","
                + "\"is_hosting\":\"" + (status == 1 ? 1 : 0) + "\",\"address_id\":\"1\"}").getJSONObject("data").getInt("order_id");
        String order = "{\"order_id\":\"" + id + "\",";
        // Each later step needs the earlier ones, so status 5, for example, runs setBid,
        // successfulbid, confirmDeliver and confirmReceiptGoods, while status 8 only cancels, with
        // no bid.
        if (status == 8) {
            ok(server, "order/cancelOrder", order + "\"customer_id\":1}");
        } else if (status >= 2) {
            ok(server, "order/setBid", order + "\"customer_id\":2}");
        }
        // The bound below 8 keeps a cancelled order from running any step after the cancel.
        if (status >= 3 && status < 8) {
            ok(server, "order/successfulbid", order + "\"order_customer_id\":1,\"customer_id\":2}");
        }
        if (status >= 4 && status < 8) {
            ok(server, "order/confirmDeliver", order + "\"customer_id\":2,\"shipping_type\":1,\"shipping_company_id\":\"1\",\"shipping_sn\":\"SF1001\"}");
        }
        if (status >= 5 && status < 8) {
            ok(server, "order/confirmReceiptGoods", order + "\"customer_id\":1}");
        }
        if (status >= 6 && status < 8) {
            ok(server, "order/confirmReceiptMoney", order + "\"customer_id\":2}");
        }
        if (status == 7) {
            ok(server, "review/add", order + "\"customer_id\":1,\"rating\":4,\"text\":\"做工好\",\"anonymous\":0,\"images\":[]}");
        }
        // Checks the store reached the requested status, so a route that stops advancing it fails
        // here rather than later in the test.
        assertEquals(status, server.store().order(id).order_status_id);
        return id;
    }

    /**
     * The order's detail as the app user's list of that side opens it (the row's model under "0", "1": 1 the
     * publisher's side, 0 the bidder's), once its status bar and buttons are shown.
     */
    static MyOrderInfoActivity openDetail(StubServer server, int orderId, boolean sent) throws Exception {
        // The list query uses the current app user, so loginAs must come first to open the
        // bidder's side.
        int user = SpImp.getInstance(RuntimeEnvironment.getApplication()).getUserModel().getCustomer_id();
        // The list reply is scanned for orderId; if no row matches, the null model is what goes
        // under "0".
        JSONArray rows = TestServer.call(server, sent ? "order/getSentOrderList" : "order/getAcceptOrderList", "{\"order_id\":\"0\",\""
                + (sent ? "customer_id" : "bidder_customer_id") + "\":" + user + ",\"order_status_id\":0}").getJSONArray("data");
        MyOrderBaseModel model = null;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("order_id") == orderId) {
                model = new Gson().fromJson(rows.getJSONObject(i).toString(), MyOrderBaseModel.class);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderInfoActivity.class).putExtra("0", model).putExtra("1", sent ? 1 : 0);
        final MyOrderInfoActivity detail = Robolectric.buildActivity(MyOrderInfoActivity.class, intent).setup().get();
        // Every status tested here shows at least btn3, so its visibility marks the buttons as
        // loaded, and the grid's adapter marks the status bar as loaded.
        TestServer.waitFor(() -> detail.findViewById(R.id.order_operation_lin_btn3).getVisibility() == View.VISIBLE
                && ((GridView) detail.findViewById(R.id.myGridView)).getAdapter() != null);
        return detail;
    }

    /**
     * Reading order: btn3 holds the first code of the footer list, then btn2, then btn1.
     */
    private static final int[] FOOTER = {R.id.order_operation_lin_btn3, R.id.order_operation_lin_btn2, R.id.order_operation_lin_btn1};

    /** The texts of the footer buttons shown, the first code's first. */
    static String buttons(Activity detail) {
        List<String> texts = new ArrayList<String>();
        for (int id : FOOTER) {
            Button b = (Button) detail.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                texts.add(b.getText().toString());
            }
        }
        // Hidden buttons are skipped, so a cancelled order's publisher side reads just "删除订单".
        return String.join(",", texts);
    }

    /** Clicks the footer button with that text. */
    static Button press(Activity detail, String text) {
        for (int id : FOOTER) {
            Button b = (Button) detail.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(text)) {
                b.performClick();
                return b;
            }
        }
        // The error lists the buttons that are shown, so a status offering different ones is easy
        // to spot.
        throw new AssertionError("no button " + text + " in " + buttons(detail));
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(SURE).performClick();
    }

    static void waitForToast(String text) throws Exception {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The status bar: each step's name, with * when it is lit. */
    private static String bar(Activity detail) {
        ListAdapter adapter = ((GridView) detail.findViewById(R.id.myGridView)).getAdapter();
        List<String> steps = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            OrderStatusModel step = (OrderStatusModel) adapter.getItem(i);
            // For example, a status 2 order on the publisher's side reads "待中标*,待发货,待收货,待收款,待评价",
            // with only its current step lit.
            steps.add(step.getOrder_status_name() + (step.getLight() == 1 ? "*" : ""));
        }
        return String.join(",", steps);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSideSeesTheStatusBarTheButtonsAndTheOtherSideOfItsOrder() throws Exception {
        int id = orderAt(server, 2);
        MyOrderInfoActivity sent = openDetail(server, id, true);
        assertEquals("竞标管理,取消订单,联系客服", buttons(sent));
        assertEquals("待中标*,待发货,待收货,待收款,待评价", bar(sent));
        assertEquals("收货人:张三", text(sent, R.id.order_info_delivery_tv));
        assertEquals("春季衬衫", text(sent, R.id.order_name));
        assertEquals(View.GONE, sent.findViewById(R.id.my_main_view_4).getVisibility());
        // The web view's last URL is fetched through MeInfoActivityTest.get and decoded as UTF-8
        // to check that the page shows the order's name and price.
        String page = new String(MeInfoActivityTest.get(shadowOf((WebView) sent.findViewById(R.id.order_info_web_view)).getLastLoadedUrl()),
                StandardCharsets.UTF_8);
        assertTrue(page, page.contains("春季衬衫") && page.contains("价格：￥1024.70"));

        // Switching the app user to the factory opens the same order on the bidder's side, where
        // the company shown is the publisher.
        loginAs(server, FACTORY);
        MyOrderInfoActivity accept = openDetail(server, id, false);
        assertEquals("取消投标,联系客服", buttons(accept));
        assertEquals("优产服饰", text(accept, R.id.com_name));
    }

    @Test
    public void recreatingTheDetailShowsEachSectionOnce() throws Exception {
        Intent intent = openDetail(server, orderAt(server, 4), true).getIntent();
        ActivityController<MyOrderInfoActivity> controller = Robolectric.buildActivity(MyOrderInfoActivity.class, intent).setup();
        // The count is still five after recreate, so no section is added twice.
        controller.recreate();
        assertEquals(5, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void payingOpensThePaymentScreenOfTheOrder() throws Exception {
        int id = orderAt(server, 1);
        MyOrderInfoActivity sent = openDetail(server, id, true);
        assertEquals("付款,取消订单,联系客服", buttons(sent));
        assertEquals("待付款*,待中标,待发货,待收货,待收款,待评价", bar(sent));
        press(sent, "付款");
        Intent payment = shadowOf(sent).getNextStartedActivity();
        assertEquals(OrderResultActivity1.class.getName(), payment.getComponent().getClassName());
        OrderResultModel_1 order = (OrderResultModel_1) payment.getSerializableExtra("0");
        assertEquals(String.valueOf(id), order.getOrder_id());
        assertEquals("1024.70", order.getTotal());
        assertEquals(1, payment.getIntExtra("1", 0));
    }

    @Test
    public void cancellingTheOrderClosesItAfterTheConfirm() throws Exception {
        int id = orderAt(server, 2);
        MyOrderInfoActivity sent = openDetail(server, id, true);
        press(sent, "取消订单");
        // confirm() taps the confirm button of the dialog the cancel opens.
        confirm();
        waitForToast("成功");
        assertTrue(sent.isFinishing());
        assertEquals(8, server.store().order(id).order_status_id);
        // statuses() reopens the publisher's list with status 0; the cancelled order is its only
        // row, shown as 已关闭.
        assertEquals(Arrays.asList("已关闭"), MyOrderBrandListActivityTest.statuses(MyOrderBrandListActivity.class, 0));
    }

    @Test
    public void cancellingMyBidTakesTheOrderOffMyList() throws Exception {
        int id = orderAt(server, 2);
        loginAs(server, FACTORY);
        MyOrderInfoActivity accept = openDetail(server, id, false);
        press(accept, "取消投标");
        confirm();
        waitForToast("成功");
        assertTrue(accept.isFinishing());
        // Withdrawing the only bid leaves the order without bidders, so the factory's accepted
        // list is empty.
        assertTrue(server.store().order(id).bidders.isEmpty());
        assertEquals(Arrays.asList(), MyOrderBrandListActivityTest.statuses(MyOrderProcessingInListActivity.class, 0));
    }

    @Test
    public void confirmingTheReceiptLeavesTheOrderAwaitingTheMoney() throws Exception {
        int id = orderAt(server, 4);
        MyOrderInfoActivity sent = openDetail(server, id, true);
        assertEquals("确认收货,查看物流,联系客服", buttons(sent));
        assertEquals("天河制衣", text(sent, R.id.com_name));
        press(sent, "确认收货");
        confirm();
        waitForToast("成功");
        assertEquals(5, server.store().order(id).order_status_id);
        assertEquals(Arrays.asList("待收款"), MyOrderBrandListActivityTest.statuses(MyOrderBrandListActivity.class, 0));
    }

    @Test
    public void confirmingTheMoneyMakesTheTotalTheWinnersIncome() throws Exception {
        int id = orderAt(server, 5);
        loginAs(server, FACTORY);
        MyOrderInfoActivity accept = openDetail(server, id, false);
        assertEquals("确认收款,查看物流,联系客服", buttons(accept));
        // Unlike the other actions, no confirm dialog is tapped here.
        press(accept, "确认收款");
        waitForToast("成功");
        assertEquals(6, server.store().order(id).order_status_id);
        // The income record takes the order's total, 1024.70 as set in orderAt.
        assertEquals("1024.70", server.store().incomes.get(0).total);
        // The factory's accepted list filtered by status 6 shows the order as 待评价.
        assertEquals(Arrays.asList("待评价"), MyOrderBrandListActivityTest.statuses(MyOrderProcessingInListActivity.class, 6));
    }

    @Test
    public void deletingAClosedOrderTakesItOffMyList() throws Exception {
        int id = orderAt(server, 8);
        MyOrderInfoActivity sent = openDetail(server, id, true);
        assertEquals("删除订单", buttons(sent));
        press(sent, "删除订单");
        confirm();
        waitForToast("删除成功");
        // The store keeps the order but marks it removed, and the list no longer shows it.
        assertTrue(server.store().order(id).removed);
        assertEquals(Arrays.asList(), MyOrderBrandListActivityTest.statuses(MyOrderBrandListActivity.class, 0));
    }

    /** Each status's footer codes on the publisher's side and the bidder's; every code of the app's map is reached. */
    @Test
    public void eachStatusAnswersItsButtonCodesOnEachSide() throws Exception {
        // Expected footer codes per status, at index status - 1: status 3's publisher side is [10]
        // and its bidder side [5,11]; status 8's bidder side has none.
        String[] sent = {"[1,2,11]", "[3,2,11]", "[10]", "[7,6,10]", "[6,10]", "[8,6,10]", "[12]", "[12]"};
        String[] accept = {"[4,11]", "[4,11]", "[5,11]", "[6,11]", "[9,6,11]", "[6,11]", "[6,11]", "[]"};
        TreeSet<Integer> codes = new TreeSet<Integer>();
        for (int status = 1; status <= 8; status++) {
            // Each status gets a new order, so eight orders are published in all.
            String order = "{\"order_id\":\"" + orderAt(server, status) + "\"}";
            JSONObject s = TestServer.call(server, "order/getSentOrderButton", order).getJSONObject("data");
            JSONObject a = TestServer.call(server, "order/getAcceptOrderButton", order).getJSONObject("data");
            assertEquals("status " + status, sent[status - 1], s.getJSONArray("footer_button_list").toString());
            assertEquals("status " + status, accept[status - 1], a.getJSONArray("footer_button_list").toString());
            // Only the publisher's header list is checked, and it must be empty for every status.
            assertEquals(0, s.getJSONArray("header_button_list").length());
            for (JSONArray list : new JSONArray[]{s.getJSONArray("footer_button_list"), a.getJSONArray("footer_button_list")}) {
                for (int i = 0; i < list.length(); i++) {
                    codes.add(list.getInt(i));
                }
            }
        }
        // The sorted union of both sides' codes must be exactly 1 through 12, so a code that no
        // status reaches fails here.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), new ArrayList<Integer>(codes));
    }

    @Test
    public void onlyThePublisherCancelsConfirmsTheGoodsReviewsAndDeletesInTheirStatus() throws Exception {
        // In every call below customer 1 is the publisher and customer 2 the bidding factory.
        int open = orderAt(server, 2);
        int shipping = orderAt(server, 3);
        int receiving = orderAt(server, 4);
        int reviewing = orderAt(server, 6);
        // The checks come in pairs: the wrong customer is refused for permission, the right one
        // for a status the action does not allow.
        assertEquals("无权操作该订单", refused(server, "order/cancelOrder", "{\"order_id\":\"" + open + "\",\"customer_id\":2}"));
        assertEquals("订单当前状态不能取消", refused(server, "order/cancelOrder", "{\"order_id\":\"" + shipping + "\",\"customer_id\":1}"));
        assertEquals("订单当前状态不能确认收货", refused(server, "order/confirmReceiptGoods", "{\"order_id\":\"" + shipping + "\",\"customer_id\":1}"));
        assertEquals("无权操作该订单", refused(server, "order/confirmReceiptGoods", "{\"order_id\":\"" + receiving + "\",\"customer_id\":2}"));
        assertEquals("订单当前状态不能评论", refused(server, "review/add", "{\"order_id\":\"" + receiving + "\",\"customer_id\":1,\"rating\":4,\"text\":\"好\"}"));
        assertEquals("无权操作该订单", refused(server, "review/add", "{\"order_id\":\"" + reviewing + "\",\"customer_id\":2,\"rating\":4,\"text\":\"好\"}"));
        // A rating of 0 is refused even from the publisher at the right status.
        assertEquals("请给出评分", refused(server, "review/add", "{\"order_id\":\"" + reviewing + "\",\"customer_id\":1,\"rating\":0,\"text\":\"好\"}"));
        assertEquals("订单未完成，不能删除", refused(server, "order/removeOrder", "{\"order_id\":\"" + reviewing + "\",\"customer_id\":1}"));
        // None of the refusals changed the order's status.
        assertEquals(6, server.store().order(reviewing).order_status_id);
    }

    @Test
    public void onlyABidderWithdrawsWhileOpenAndOnlyThePickedBidderShipsAndConfirmsTheMoney() throws Exception {
        int open = orderAt(server, 2);
        int shipping = orderAt(server, 3);
        int receiving = orderAt(server, 4);
        int money = orderAt(server, 5);
        // Customer 1 never bid, so withdrawal is refused; after the award at status 3 even the
        // bidder cannot withdraw.
        assertEquals("您未投标该订单", refused(server, "order/cancelBid", "{\"order_id\":\"" + open + "\",\"customer_id\":1}"));
        assertEquals("竞标已结束，不能取消投标", refused(server, "order/cancelBid", "{\"order_id\":\"" + shipping + "\",\"customer_id\":2}"));
        assertEquals("无权操作该订单", refused(server, "order/successfulbid", "{\"order_id\":\"" + open + "\",\"order_customer_id\":2,\"customer_id\":2}"));
        // order_customer_id is the publisher and customer_id the bidder to award: 2 is not the
        // publisher, and 1 never bid.
        assertEquals("该公司未参与投标", refused(server, "order/successfulbid", "{\"order_id\":\"" + open + "\",\"order_customer_id\":1,\"customer_id\":1}"));
        assertEquals("该订单不在竞标中", refused(server, "order/successfulbid", "{\"order_id\":\"" + shipping + "\",\"order_customer_id\":1,\"customer_id\":2}"));
        assertEquals("您未中标该订单", refused(server, "order/confirmDeliver", "{\"order_id\":\"" + shipping + "\",\"customer_id\":1,\"shipping_type\":3}"));
        assertEquals("订单当前状态不能发货", refused(server, "order/confirmDeliver", "{\"order_id\":\"" + receiving + "\",\"customer_id\":2,\"shipping_type\":3}"));
        // getKuaiDiPage refuses an order at status 3, before confirmDeliver has run.
        assertEquals("该订单尚未发货", refused(server, "order/getKuaiDiPage", "{\"order_id\":\"" + shipping + "\"}"));
        assertEquals("您未中标该订单", refused(server, "order/confirmReceiptMoney", "{\"order_id\":\"" + money + "\",\"customer_id\":1}"));
        assertEquals("订单当前状态不能确认收款", refused(server, "order/confirmReceiptMoney", "{\"order_id\":\"" + receiving + "\",\"customer_id\":2}"));
        // No refused call created income, and orderAt(5) stops before confirmReceiptMoney.
        assertTrue(server.store().incomes.isEmpty());
    }
}
