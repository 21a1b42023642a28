/*
 * Tests the list of orders the app's user published, and holds list helpers that the order detail
 * tests reuse. The helpers read rows through the adapter rather than the laid-out views,
 * unwrapping a HeaderViewListAdapter when the ListView has wrapped its adapter, and wait for an
 * adapter before reading. One test checks that a pull-down refresh keeps the ListView consistent
 * with its adapter; the other that the Me tab's order box opens the pending-bid list in pages of
 * ten.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderBrandListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    static ListAdapter adapter(Activity list) {
        ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.myPullToRefreshListView)).getRefreshableView().getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views; the wrapped adapter holds only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of that view in each row of a loaded list. */
    static List<String> texts(Activity list, int viewId) throws Exception {
        TestServer.waitFor(() -> adapter(list) != null);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // A new ListView serves as the parent so getView inflates a row without touching the
            // screen's list.
            texts.add(((TextView) adapter(list).getView(i, null, new ListView(list)).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** The statuses a list of "my orders" shows for the app's user, opened as its Me box opens it with that status. */
    static List<String> statuses(Class<? extends Activity> type, int status) throws Exception {
        // Extra "0" is the title text and "1" the status filter; the detail tests pass status 0 or
        // 6 here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("0", "全部订单").putExtra("1", status);
        return texts(Robolectric.buildActivity(type, intent).setup().get(), R.id.order_status_string);
    }

    /**
     * Pulls the list of that many rows down and, before the reply lands, lays the list out anew (ListView checks
     * there that its adapter changed only with a notice); then the reply shows the rows again.
     */
    static void pullDownAndLayOut(Activity activity, int rows) throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.myPullToRefreshListView);
        TestServer.waitFor(() -> adapter(activity) != null && adapter(activity).getCount() == rows);
        ListView list = pull.getRefreshableView();
        TestServer.pull(pull, false);
        // Laying out at a new height makes ListView lay out its children, where it throws if the
        // adapter's count changed without notifyDataSetChanged.
        list.layout(0, 0, list.getWidth(), list.getHeight() / 2);
        // The reply must bring back the same number of rows as before the pull.
        TestServer.waitFor(() -> adapter(activity).getCount() == rows);
    }

    @Test
    public void pullingDownLeavesNoStaleRowsBeforeTheReply() throws Exception {
        // One order at status 2 gives the single row that pullDownAndLayOut waits for.
        MyOrderInfoActivityTest.orderAt(server, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderBrandListActivity.class).putExtra("0", "全部订单");
        pullDownAndLayOut(Robolectric.buildActivity(MyOrderBrandListActivity.class, intent).setup().get(), 1);
    }

    @Test
    public void theMeBoxOpensMyPublishedOrdersOfItsStatusAPageAtATime() throws Exception {
        // Orders 1 to 11 are at status 2 and order 12 at status 3; the list shows only status 2,
        // newest first, ten per page: 11 down to 2, then 1 after pulling up.
        for (int i = 0; i < 11; i++) {
            MyOrderInfoActivityTest.orderAt(server, 2);
        }
        MyOrderInfoActivityTest.orderAt(server, 3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MyOrderBrandListActivity list = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.myorder_btn1_re), MyOrderBrandListActivity.class);
        assertEquals("待中标", ((TextView) list.findViewById(R.id.title_textview)).getText().toString());
        List<String> ids = texts(list, R.id.order_id_tv);
        assertEquals(10, ids.size());
        assertEquals("编号: 11", ids.get(0));
        assertEquals("编号: 2", ids.get(9));

        // Pulling with true loads the next page, which appends the eleventh order.
        TestServer.pull((PullToRefreshListView) list.findViewById(R.id.myPullToRefreshListView), true);
        TestServer.waitFor(() -> adapter(list).getCount() == 11);
        assertEquals("编号: 1", texts(list, R.id.order_id_tv).get(10));
        assertEquals(Arrays.asList("春季衬衫", "1024.70元"), Arrays.asList(texts(list, R.id.order_name).get(10), texts(list, R.id.order_info_1).get(10)));
        // Every row across both pages shows 待中标, so order 12 at status 3 was left out.
        assertEquals(Collections.singleton("待中标"), new HashSet<String>(texts(list, R.id.order_status_string)));
    }
}
