/*
 * Tests the screen listing one company's open orders, which is opened with the company id as int
 * extra "0". One test publishes a processing order and a fabric purchase and checks the row count
 * and which detail screen each row starts. The other pulls the list down with one order present.
 * Each test gets its own StubServer.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderByCompanyListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks a list position and reports the activity it started as "short class name, string
     * extra 0, int extra 1", for example ".activity.FabricBuyInfoActivity 2 11"; the int defaults
     * to 0 when absent.
     */
    private static String opened(OrderByCompanyListActivity activity, ListView list, int position) {
        list.performItemClick(null, position, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("0") + " " + next.getIntExtra("1", 0);
    }

    @Test
    public void theCompanysOpenOrdersAreListedAndARowOpensItsDetailByKind() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 1, "天河制衣", "1", "101", "10101");
        // The server's reply wraps the new address id in data, and both orders below ship to that
        // address.
        String address = TestServer.call(server, "address/addAddress", "{\"customer_id\":" + company + ",\"firstname\":\"张三\","
                + "\"telephone\":\"13800000011\",\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"address_1\":\"天河路1号\"}")
                .getJSONObject("data").getString("address_id");
        JSONObject processing = TestServer.call(server, "order/sent", "{\"customer_id\":" + company + ",\"process_id\":1,\"name\":\"衬衫\","
                + "\"product_num\":\"100\",\"total\":\"500\",\"delivery_date\":\"2030-01-01\",\"address_id\":\"" + address + "\"}");
        JSONObject purchase = TestServer.call(server, "order/ReleaseFabric", "{\"customer_id\":" + company + ",\"process_id\":4,"
                + "\"name\":\"棉布\",\"product_num\":\"50\",\"address_id\":\"" + address + "\"}");
        // A result of 1 shows that the server accepted each publish, so the list really has two
        // orders to show.
        assertEquals(1, processing.getInt("result"));
        assertEquals(1, purchase.getInt("result"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderByCompanyListActivity.class).putExtra("0", company);
        OrderByCompanyListActivity activity = Robolectric.buildActivity(OrderByCompanyListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullToRefreshListView)).getRefreshableView();
        // The adapter is set only when the reply arrives, so the test polls until it exists.
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Header and footer rows are subtracted so that only the order rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Positions go through the ListView and so include any header rows; the later fabric
        // purchase (order 2) is listed before the processing order (order 1).
        assertEquals(".activity.FabricBuyInfoActivity 2 " + company, opened(activity, list, 1));
        // Each kind opens its own detail screen, and the publisher id is passed along as int extra
        // "1".
        assertEquals(".activity.ProcessingOrderInfoActivity 1 " + company, opened(activity, list, 2));
    }

    @Test
    public void pullingDownLeavesNoStaleRowsBeforeTheReply() throws Exception {
        int company = TestServer.addPublisher(server, "13800000011", 1, "天河制衣");
        TestServer.publish(server, company, 1, "衬衫", "500");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderByCompanyListActivity.class).putExtra("0", company);
        // One published order means one row is expected after the pull.
        MyOrderBrandListActivityTest.pullDownAndLayOut(Robolectric.buildActivity(OrderByCompanyListActivity.class, intent).setup().get(), 1);
    }
}
