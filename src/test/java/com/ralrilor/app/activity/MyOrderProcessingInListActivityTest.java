/*
 * Robolectric tests that seed a stub server with orders, bids and a fabric purchase request, then
 * open the signed-in user's order lists and check the rows they show. setUp starts a fresh
 * StubServer and registers users through MyOrderInfoActivityTest.users, and tearDown closes the
 * push library and stops the server. Screens are opened and rows read through helpers of
 * MeInfoActivityTest and MyOrderBrandListActivityTest, so these tests depend on how those helpers
 * find views.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.fragment.MeFragment;
import com.ralrilor.app.fragment.me.MeInclude_3_MyOrderProcessingView_Out_Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderProcessingInListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Runs before every test, so the customer ids that the tests hard-code (1, 2 and so on)
        // already exist when orders refer to them.
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        // Both the push library and the server are shut down after each test, so the next test
        // starts without either left open.
        LeanPushLib.close();
        server.stop();
    }

    /**
     * Factory 2 won order 1, bids for order 2, lost order 3 to factory 3 and published a purchase request (4),
     * for which fabric company 4 bids.
     */
    @Test
    public void eachSidesBoxesListTheOrdersTheUserBidForOrPublished() throws Exception {
        // These three calls create orders 1, 2 and 3 in turn, so lost holds the id of order 3, the
        // one factory 2 loses.
        MyOrderInfoActivityTest.orderAt(server, 3);
        MyOrderInfoActivityTest.orderAt(server, 2);
        int lost = MyOrderInfoActivityTest.orderAt(server, 2);
        int rival = TestServer.addCompany(server, "13800000003", 1, "越秀制衣", "1", "101", "10102");
        // The rival first bids on order 3, and then the publisher (order_customer_id 1) picks it,
        // so factory 2 is left as a losing bidder.
        MyOrderInfoActivityTest.ok(server, "order/setBid", "{\"order_id\":\"" + lost + "\",\"customer_id\":" + rival + "}");
        MyOrderInfoActivityTest.ok(server, "order/successfulbid", "{\"order_id\":\"" + lost + "\",\"order_customer_id\":1,\"customer_id\":" + rival + "}");
        // Customer 2 needs an address before publishing, because ReleaseFabric refers to it as
        // address_id 2.
        MyOrderInfoActivityTest.ok(server, "address/addAddress", "{\"customer_id\":2,\"firstname\":\"李四\",\"telephone\":\"13800000002\","
                + "\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"address_1\":\"工业路8号\",\"is_default\":\"1\"}");
        // The purchase request becomes order 4, which the fabric company's bid below names by that
        // literal id.
        MyOrderInfoActivityTest.ok(server, "order/ReleaseFabric", "{\"customer_id\":2,\"process_id\":\"6\",\"name\":\"坯布采购\","
                + "\"product_num\":\"50\",\"product_unit\":\"2\",\"address_id\":\"2\"}");
        int fabric = TestServer.addCompany(server, "13800000004", 4, "海珠面料", "1", "101", "10103");
        MyOrderInfoActivityTest.ok(server, "order/setBid", "{\"order_id\":\"4\",\"customer_id\":" + fabric + "}");

        // Logs in before MainActivity is built, so the me tab loads factory 2's data.
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = MeInfoActivityTest.meTab(main);
        MyOrderProcessingInListActivity shipping = MeInfoActivityTest.open(main.get(), me.findViewById(R.id.myorder_btn2_re),
                MyOrderProcessingInListActivity.class);
        // Only the won order 1 waits for shipping; order 2 is still open and order 3 went to the
        // rival.
        assertEquals(Arrays.asList("编号: 1"), MyOrderBrandListActivityTest.texts(shipping, R.id.order_id_tv));
        assertEquals(Arrays.asList("待发货"), MyOrderBrandListActivityTest.texts(shipping, R.id.order_status_string));
        MyOrderProcessingInListActivity all = MeInfoActivityTest.open(main.get(), me.findViewById(R.id.fac_look_orderBtn),
                MyOrderProcessingInListActivity.class);
        // The full bid list has orders 2 and 1, newest first, and leaves out the lost order 3.
        assertEquals(Arrays.asList("编号: 2", "编号: 1"), MyOrderBrandListActivityTest.texts(all, R.id.order_id_tv));

        // Keeps the view of the last child fragment that is the out-panel; out stays null, and the
        // click below fails, if no such fragment is attached.
        View out = null;
        for (android.support.v4.app.Fragment f : ((MeFragment) main.get().getCurrentFragment()).getCurrentFragment()
                .getChildFragmentManager().getFragments()) {
            out = f instanceof MeInclude_3_MyOrderProcessingView_Out_Fragment ? f.getView() : out;
        }
        MyOrderProcessingOutListActivity published = MeInfoActivityTest.open(main.get(), out.findViewById(R.id.myorder_btn1_re),
                MyOrderProcessingOutListActivity.class);
        assertEquals(Arrays.asList("坯布采购"), MyOrderBrandListActivityTest.texts(published, R.id.order_name));
        // Product unit "2" shows as 米, so 50 reads as 需求数量：50米.
        assertEquals(Arrays.asList("需求数量：50米"), MyOrderBrandListActivityTest.texts(published, R.id.order_info));

        MyOrderInfoActivityTest.loginAs(server, "13800000004");
        // The fabric company's list shows its bid on order 4 as still awaiting a decision.
        assertEquals(Arrays.asList("待中标"), MyOrderBrandListActivityTest.statuses(MyOrderFabricListActivity.class, 2));
    }

    /** Factory 2 bids for order 1 and fabric company 4 for factory 3's purchase request: each pulls its list down. */
    @Test
    public void pullingDownEitherBidListLeavesNoStaleRowsBeforeTheReply() throws Exception {
        MyOrderInfoActivityTest.orderAt(server, 2);
        // Factory 3's purchase request is published with price "0", and its id is returned as a
        // string for the bid that follows.
        String purchase = TestServer.publish(server, TestServer.addPublisher(server, "13800000003", 1, "越秀制衣"), 4, "坯布采购", "0");
        int fabric = TestServer.addCompany(server, "13800000004", 4, "海珠面料", "1", "101", "10103");
        MyOrderInfoActivityTest.ok(server, "order/setBid", "{\"order_id\":\"" + purchase + "\",\"customer_id\":" + fabric + "}");
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        // Each list holds exactly one bid row, which pullDownAndLayOut is given as the expected
        // count.
        MyOrderBrandListActivityTest.pullDownAndLayOut(Robolectric.buildActivity(MyOrderProcessingInListActivity.class).setup().get(), 1);
        MyOrderInfoActivityTest.loginAs(server, "13800000004");
        MyOrderBrandListActivityTest.pullDownAndLayOut(Robolectric.buildActivity(MyOrderFabricListActivity.class).setup().get(), 1);
    }
}
