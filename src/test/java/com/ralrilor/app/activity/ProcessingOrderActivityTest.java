/*
 * Tests the list of 加工 orders, its search and its tab fragment, using a stub server seeded in
 * setUp with twelve process-1 orders and one process-2 order. The package-level static helpers
 * find the shown pull-to-refresh list, unwrap its adapter, build rows and collect a view's text
 * from each row. Tests use them inside waitFor conditions, which is why they return null or an
 * empty list until data arrives.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProcessingOrderActivityTest {

    private StubServer server;

    /** A brand published 加工 orders 订单1..订单12 (订单1 the dearest, 950) and a 代裁 order. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        int brand = TestServer.addPublisher(server, "13800000002", 0, "丙品牌");
        for (int i = 1; i <= 12; i++) {
            // Price is 1000 - i*50, so 订单1 costs 950 and 订单12 costs 400, the first row in
            // newest-first order.
            TestServer.publish(server, brand, 1, "订单" + i, String.valueOf(1000 - i * 50));
        }
        // Process 2, so this order never appears in the process-1 list or its search.
        TestServer.publish(server, brand, 2, "订单13", "2000");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Opens the list as the orders tab's 加工 tile does. */
    private static ProcessingOrderActivity open() {
        // Extra "0" is the title shown on the screen and extra "1" the process id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessingOrderActivity.class)
                .putExtra("0", "加工订单").putExtra("1", "1");
        return Robolectric.buildActivity(ProcessingOrderActivity.class, intent).setup().get();
    }

    /** The pull-to-refresh list of the shown tab (or of the screen when it has no tabs). */
    static PullToRefreshListView pullList(FragmentActivity activity) {
        // Returns the first visible fragment that holds the list; otherwise it falls back to the
        // activity's own layout, which may give null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.myPullToRefreshListView) != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.myPullToRefreshListView);
            }
        }
        return (PullToRefreshListView) activity.findViewById(R.id.myPullToRefreshListView);
    }

    static ListAdapter adapter(FragmentActivity activity) {
        PullToRefreshListView list = pullList(activity);
        ListAdapter adapter = list == null ? null : list.getRefreshableView().getAdapter();
        // Unwrapping drops the header and footer rows, so counts and positions cover only the data
        // rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(FragmentActivity activity, int position) {
        // Passing no convertView and a fresh parent makes the adapter build a new row on each
        // call.
        return adapter(activity).getView(position, null, new ListView(activity));
    }

    /** The text of that view in each row of the shown list. */
    static List<String> texts(FragmentActivity activity, int id) {
        List<String> texts = new ArrayList<String>();
        // The adapter is read again on each pass, and a missing adapter gives an empty list rather
        // than an exception.
        for (int i = 0; adapter(activity) != null && i < adapter(activity).getCount(); i++) {
            texts.add(((TextView) row(activity, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void pagesByCursorAndSortsByTab() throws Exception {
        final ProcessingOrderActivity activity = open();
        assertEquals("加工订单", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        // The first page holds 10 rows, newest first, so 订单12 to 订单3 show.
        TestServer.waitFor(() -> texts(activity, R.id.fabric_name).size() == 10);
        assertEquals(Arrays.asList("订单12", "订单11", "订单10", "订单9", "订单8", "订单7", "订单6", "订单5", "订单4", "订单3"),
                texts(activity, R.id.fabric_name));
        assertEquals("¥400元", texts(activity, R.id.fabric_info).get(0));
        assertEquals("棉 100件", texts(activity, R.id.fabric_district).get(0));

        // After the pull, the two remaining orders are appended at rows 10 and 11, giving 12.
        TestServer.pull(pullList(activity), true);
        TestServer.waitFor(() -> texts(activity, R.id.fabric_name).size() == 12);
        assertEquals(Arrays.asList("订单2", "订单1"), texts(activity, R.id.fabric_name).subList(10, 12));
        // Asking the server for orders after order 1 returns nothing, which shows that paging
        // moves by order id.
        JSONObject after = TestServer.call(server, "order/factoryOrderList", "{\"order_id\":\"1\",\"process_id\":\"1\",\"order_field\":0}");
        assertEquals(0, after.getJSONArray("data").length());

        activity.findViewById(R.id.radioButton2).performClick();
        TestServer.waitFor(() -> texts(activity, R.id.fabric_name).size() == 10);
        // The second tab sorts by price, highest first, so 订单1 (950) and 订单2 (900) lead.
        assertEquals(Arrays.asList("订单1", "订单2"), texts(activity, R.id.fabric_name).subList(0, 2));
    }

    @Test
    public void searchFindsOrdersOfTheProcessByNameAndOpensOne() throws Exception {
        ProcessingOrderActivity list = open();
        list.findViewById(R.id.right_btn_1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProcessingOrderSearchActivity.class.getName(), intent.getComponent().getClassName());
        final ProcessingOrderSearchActivity search = Robolectric.buildActivity(ProcessingOrderSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_ed)).setText("订单1");
        search.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> adapter(search) != null);
        // Names containing 订单1 are 订单12, 11, 10 and 1, listed newest first; 订单13 is left out
        // because it is process 2.
        assertEquals(Arrays.asList("订单12", "订单11", "订单10", "订单1"), texts(search, R.id.fabric_name));

        row(search, 3).findViewById(R.id.item_re).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProcessingOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Row 3 is 订单1, the first order published, so its id is "1".
        assertEquals("1", detail.getStringExtra("0"));
    }

    @Test
    public void pullingTheSearchDownLeavesNoStaleRowsBeforeTheReply() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessingOrderSearchActivity.class).putExtra("1", "1");
        ProcessingOrderSearchActivity search = Robolectric.buildActivity(ProcessingOrderSearchActivity.class, intent).setup().get();
        search.findViewById(R.id.search_btn).performClick();
        // An empty search in process 1 fills one page of 10 rows.
        MyOrderBrandListActivityTest.pullDownAndLayOut(search, 10);
    }

    @Test
    public void recreatingTheListKeepsOneTabFragment() throws Exception {
        ActivityController<ProcessingOrderActivity> controller = Robolectric.buildActivity(ProcessingOrderActivity.class, open().getIntent()).setup();
        controller.recreate();
        // After recreation the screen holds a single fragment rather than a restored one plus a
        // new one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
