/*
 * Tests MeCollectActivity, the list of a user's collected orders and companies, against the stub
 * server. setUp builds the data through server calls: user 1 logs in, a second customer with an
 * address posts an order, and user 1 collects both that order and that customer. It then opens the
 * collect activity from MainActivity's Me tab using the helpers of MeInfoActivityTest. Each test
 * waits for its tab's list to fill, checks the row text, checks that a tap starts the right detail
 * activity, and deletes the row through a long press and the confirm dialog, then checks both the
 * adapter and the server store.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.fragment.me.MeCollectCompanyFragment;
import com.ralrilor.app.fragment.me.MeCollectOrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeCollectActivityTest {

    /**
     * The confirm button of the custom dialog that a long press opens.
     */
    private static final int SURE = com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure;

    private StubServer server;
    private MeCollectActivity collect;

    /** User 1 collected brand 2's order and company, as the order and company pages do. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 1);
        // addCompany returns the new customer's id; the assertions below expect it to be 2.
        int brand = TestServer.addCompany(server, "13800000002", 0, "丙品牌", "1", "101", "10101");
        // This is the first address in the store, so the order below can refer to it as address_id
        // 1.
        TestServer.call(server, "address/addAddress", "{\"customer_id\":2,\"firstname\":\"王五\",\"telephone\":\"13800000002\","
                + "\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"address_1\":\"工业路8号\",\"is_default\":\"1\"}");
        // The order id is read from the data object of the reply and is used for the order
        // collection.
        String order = TestServer.call(server, "order/sent", "{\"customer_id\":2,\"name\":\"春季衬衫\",\"process_id\":\"1\","
                + "\"product_num\":\"100\",\"product_unit\":\"1\",\"total\":\"1024.70\",\"delivery_date\":\"1906243200\","
                + "\"is_hosting\":\"0\",\"address_id\":\"1\"}").getJSONObject("data").getString("order_id");
        // The two collections get different status values ("1" for the order, "0" for the
        // company), which lets the final assertion tell them apart.
        TestServer.call(server, "order/addorderCollection", "{\"order_id\":\"" + order + "\",\"collection_id\":1,\"status\":\"1\"}");
        TestServer.call(server, "order/addcustomerCollection", "{\"customer_id\":" + brand + ",\"collection_id\":1,\"status\":\"0\"}");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The collect activity is opened the way a user would reach it: the Me tab of a real
        // MainActivity, then its collect button.
        collect = MeInfoActivityTest.open(main.get(), MeInfoActivityTest.meTab(main).findViewById(R.id.me_collect_btn),
                MeCollectActivity.class);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** The list of the tab's fragment (orders or companies), once it shows that many rows. */
    private ListView list(final Class<?> tab, final int rows) throws Exception {
        // A one-element array lets the polling lambda hand the found list back.
        final ListView[] list = new ListView[1];
        // Rows load asynchronously, so this polls; the fragment is searched again on each pass
        // because its view may not exist yet.
        TestServer.waitFor(() -> {
            for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.listView);
                }
            }
            // Rows are counted as laid-out child views; rows = 1 passes once exactly one row is on
            // screen.
            return list[0] != null && list[0].isShown() && list[0].getAdapter() != null && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    private void confirm() {
        // The latest dialog is the confirmation that the long press just opened.
        ShadowDialog.getLatestDialog().findViewById(SURE).performClick();
    }

    @Test
    public void aCollectedOrderOpensOnATapAndALongPressDeletesIt() throws Exception {
        ListView orders = list(MeCollectOrderFragment.class, 1);
        assertEquals("春季衬衫", ((TextView) orders.getChildAt(0).findViewById(R.id.order_name)).getText().toString());
        assertEquals("￥1024.70", ((TextView) orders.getChildAt(0).findViewById(R.id.order_info_1)).getText().toString());
        shadowOf(orders).performItemClick(0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(ProcessingOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Extra "0" carries the order id as a string, and extra "1" carries the posting customer's
        // id, 2, as an int.
        assertEquals("1", detail.getStringExtra("0"));
        assertEquals(2, detail.getIntExtra("1", 0));

        // Calls the list's long-click listener for row 0 directly, with the row view and position
        // 0.
        orders.getOnItemLongClickListener().onItemLongClick(orders, orders.getChildAt(0), 0, 0);
        confirm();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, orders.getAdapter().getCount());
        // Only the company collection remains in the store.
        assertEquals(1, server.store().collections.size());
    }

    @Test
    public void aCollectedCompanyOpensItsPageOnATapAndALongPressDeletesIt() throws Exception {
        // The order tab shows first; waiting for its row ensures it has loaded before radioButton1
        // switches to companies.
        list(MeCollectOrderFragment.class, 1);
        collect.findViewById(R.id.radioButton1).performClick();
        ListView companies = list(MeCollectCompanyFragment.class, 1);
        assertEquals("丙品牌", ((TextView) companies.getChildAt(0).findViewById(R.id.com_name)).getText().toString());
        // Company rows react to clicks on their item_lin view rather than through the list's
        // item-click listener.
        companies.getChildAt(0).findViewById(R.id.item_lin).performClick();
        Intent page = shadowOf(collect).getNextStartedActivity();
        assertEquals(BrandInfoActivity.class.getName(), page.getComponent().getClassName());
        // Extra "0" is the collected company's customer id.
        assertEquals(2, page.getIntExtra("0", 0));

        companies.getChildAt(0).findViewById(R.id.item_lin).performLongClick();
        confirm();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, companies.getAdapter().getCount());
        // The remaining first record has the order's status "1", so the company's record was the
        // one removed.
        assertEquals("1", server.store().collections.get(0).status);
    }
}
