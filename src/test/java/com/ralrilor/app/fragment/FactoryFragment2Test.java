/*
 * Checks the factory tab of MainActivity. It has three order lists: a recommended grid in
 * my_main_view_1, a newest list in my_main_view_2 and a hot list in my_main_view_3. All three are
 * filled from the stub server, reloaded by a pull, and open detail screens when tapped, while the
 * tiles open list screens. setUp has one publisher post an open order, and the tests add more
 * orders, logins and bids before or after opening the tab. The helpers read row texts from views
 * built by the adapter, and read the intent the host activity starts.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.FabricBuyActivity;
import com.ralrilor.app.activity.FabricBuyInfoActivity;
import com.ralrilor.app.activity.FabricProvisionActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.ProcessingOrderActivity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FactoryFragment2Test {

    private StubServer server;
    /**
     * The publisher's customer id, which detail intents carry under extra "1".
     */
    private int brand;
    /**
     * The order id returned by publish, which detail intents carry under extra "0".
     */
    private String shirt;

    /** Brand 1 published an open processing order (加工). */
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

    private static MainActivity openTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_factory_tab).performClick();
        // idle() completes the tab switch before any list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list of one of the tab's three order fragments. */
    private static AbsListView list(MainActivity main, int container, int id) {
        // The container is needed because the newest and hot lists share the id myListView.
        return (AbsListView) main.findViewById(container).findViewById(id);
    }

    /**
     * Builds each row with getView(i, null, list) instead of reading the shown children, so rows
     * count without any layout. A missing adapter yields an empty list, so waitFor conditions can
     * be polled before the reply arrives.
     */
    private static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Intent tap(MainActivity main, AbsListView list, int row, int id) {
        // Clicks a child of a freshly built row. The intent is read from MainActivity because the
        // fragment starts activities through its host.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsShowOpenOrdersAndATapOpensTheDetailOfItsKind() throws Exception {
        // The factory logs in with type 1, which is the same type as the shirt order. The fabric
        // order posted with an empty price shows a quantity text instead of a ¥ price.
        int factory = TestServer.loginCompleted(server, "13800000001", 1, true).getCustomer_id();
        String fabric = TestServer.publish(server, factory, 4, "纯棉面料", "");
        TestServer.publish(server, brand, 2, "牛仔裤", "30");
        MainActivity main = openTab();
        final AbsListView recommended = list(main, R.id.my_main_view_1, R.id.myGridView);
        final AbsListView newest = list(main, R.id.my_main_view_2, R.id.myListView);
        TestServer.waitFor(() -> texts(newest, R.id.fabric_name).size() == 3 && texts(recommended, R.id.order_name).size() == 1);
        // Newest first: the jeans posted last, then the fabric, then the shirt posted in setUp.
        assertEquals(Arrays.asList("牛仔裤", "纯棉面料", "春季衬衫"), texts(newest, R.id.fabric_name));
        assertEquals(Arrays.asList("¥30元", "所需数量:500米", "¥1024.70元"), texts(newest, R.id.fabric_info));
        // A factory of 加工 is recommended the open 加工 orders.
        assertEquals(Collections.singletonList("¥1024.70元"), texts(recommended, R.id.order_pic));

        // Row 1 is the fabric, which opens the fabric detail. Newest rows are tapped on item_re,
        // while recommended rows are tapped on order_btn.
        Intent detail = tap(main, newest, 1, R.id.item_re);
        assertEquals(FabricBuyInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fabric, detail.getStringExtra("0"));
        assertEquals(factory, detail.getIntExtra("1", 0));
        detail = tap(main, recommended, 0, R.id.order_btn);
        assertEquals(ProcessingOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shirt, detail.getStringExtra("0"));
        assertEquals(brand, detail.getIntExtra("1", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullReloadsTheListsAndHotOrdersComeMostBidFirst() throws Exception {
        MainActivity main = openTab();
        final AbsListView newest = list(main, R.id.my_main_view_2, R.id.myListView);
        final AbsListView hot = list(main, R.id.my_main_view_3, R.id.myListView);
        TestServer.waitFor(() -> texts(hot, R.id.fabric_name).size() == 1);

        TestServer.publish(server, brand, 2, "牛仔裤", "30");
        int factory = TestServer.addCompany(server, "13800000003", 1, "甲加工厂", "1", "101", "10101");
        // A newly added factory bids on the shirt. The shirt then has one bid and the jeans have
        // none.
        TestServer.call(server, "order/setBid", "{\"order_id\":\"" + shirt + "\",\"customer_id\":" + factory + "}");
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.pull_refresh_ScrollView);
        // The refresh listener is a private field, so it is read by reflection and called directly
        // to run the reload without simulating a pull gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(pull)).onRefresh(pull);
        TestServer.waitFor(() -> texts(hot, R.id.fabric_name).size() == 2 && texts(newest, R.id.fabric_name).size() == 2);
        // The hot list puts the order with the most bids first, so the shirt comes before the
        // jeans, even though the newest list orders them the other way.
        assertEquals(Arrays.asList("春季衬衫", "牛仔裤"), texts(hot, R.id.fabric_name));
        assertEquals(Arrays.asList("牛仔裤", "春季衬衫"), texts(newest, R.id.fabric_name));
    }

    /** Lays a list out as the next frame would and answers how many rows it shows. */
    private static int layOut(AbsListView list) {
        // The width is exactly 480 and the height is unspecified, so every row can fit. The child
        // count is the number of rows actually shown, unlike texts, which reads the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildCount();
    }

    @Test
    public void aPullEmptiesTheShownListsUntilTheReplyFillsThemAgain() throws Exception {
        TestServer.loginCompleted(server, "13800000001", 1, true);
        MainActivity main = openTab();
        final List<AbsListView> lists = Arrays.asList(list(main, R.id.my_main_view_1, R.id.myGridView),
                list(main, R.id.my_main_view_2, R.id.myListView), list(main, R.id.my_main_view_3, R.id.myListView));
        // After the logged-in factory opens the tab, each of the three lists shows exactly one
        // row: the shirt.
        TestServer.waitFor(() -> layOut(lists.get(0)) == 1 && layOut(lists.get(1)) == 1 && layOut(lists.get(2)) == 1);

        TestServer.pull((PullToRefreshBase<?>) main.findViewById(R.id.pull_refresh_ScrollView), false);
        // Before the replies land, no row of the old lists is left to tap.
        for (AbsListView list : lists) {
            // The shown rows are counted straight after the pull, before any reply has been
            // awaited, and each list must be empty.
            assertEquals(0, layOut(list));
        }
        TestServer.waitFor(() -> layOut(lists.get(0)) == 1 && layOut(lists.get(1)) == 1 && layOut(lists.get(2)) == 1);
    }

    @Test
    public void tilesOpenTheListsOfTheirKind() {
        MainActivity main = openTab();
        // The order_2 tile starts the order list screen with the title 代裁订单 under "0" and the type
        // "2" under "1".
        main.findViewById(R.id.order_2).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessingOrderActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("代裁订单", list.getStringExtra("0"));
        assertEquals("2", list.getStringExtra("1"));
        main.findViewById(R.id.fabric_buy_btn).performClick();
        assertEquals(FabricBuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fabric_provision_btn).performClick();
        assertEquals(FabricProvisionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
