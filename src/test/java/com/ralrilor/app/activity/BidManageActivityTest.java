/*
 * Covers the bid manager a publisher opens from an order's detail screen. It lists the bidding
 * companies, opens a bidder's page, refuses to submit without a pick, and saves the chosen winner
 * on the server. Setup and detail-screen helpers come from MyOrderInfoActivityTest. The manager's
 * result is fed back to the detail screen with receiveResult, so the test can check the state of
 * the detail screen's manage button.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BidManageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View row(ListView list, int position) {
        // Each row is built fresh from the adapter instead of read from laid-out children, so any
        // position can be read whatever the list has drawn.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void thePublisherOpensABiddersPageAndPicksTheWinner() throws Exception {
        int id = MyOrderInfoActivityTest.orderAt(server, 2);
        // A second bidder in district 10102. Row 0 shows the existing bidder 天河制衣, and this
        // company becomes row 1 with its 越秀区 address.
        int rival = TestServer.addCompany(server, "13800000003", 3, "越秀后整", "1", "101", "10102");
        MyOrderInfoActivityTest.ok(server, "order/setBid", "{\"order_id\":\"" + id + "\",\"customer_id\":" + rival + "}");
        MyOrderInfoActivity detail = MyOrderInfoActivityTest.openDetail(server, id, true);
        Button manage = MyOrderInfoActivityTest.press(detail, "竞标管理");
        Intent started = shadowOf(detail).getNextStartedActivity();
        BidManageActivity bids = Robolectric.buildActivity(BidManageActivity.class, started).setup().get();
        final ListView list = (ListView) bids.findViewById(R.id.listView);
        // The adapter is set only once the bid list arrives, so a non-null adapter means the rows
        // exist.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("天河制衣", ((TextView) row(list, 0).findViewById(R.id.com_name)).getText().toString());
        assertEquals("所在地:广东省广州市越秀区工业路8号", ((TextView) row(list, 1).findViewById(R.id.com_add)).getText().toString());

        row(list, 0).findViewById(R.id.item_lin).performClick();
        Intent page = shadowOf(bids).getNextStartedActivity();
        assertEquals(FactoryInfoActivity.class.getName(), page.getComponent().getClassName());
        // Extra "0" carries the clicked bidder's customer id, 2 for row 0.
        assertEquals(2, page.getIntExtra("0", 0));

        bids.findViewById(R.id.right_text_1).performClick();
        // Submitting before any bidder is picked only toasts.
        assertEquals("请选择中标公司", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.bid_ma_btn).performClick();
        bids.findViewById(R.id.right_text_1).performClick();
        MyOrderInfoActivityTest.waitForToast("成功");
        // Picking row 1 makes the rival the winner, and the order moves to status 3.
        assertEquals(rival, server.store().order(id).bidder_customer_id);
        assertEquals(3, server.store().order(id).order_status_id);

        // Passing the result back lets the detail screen relabel its button as 竞标结束 and disable
        // it.
        shadowOf(detail).receiveResult(started, shadowOf(bids).getResultCode(), shadowOf(bids).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(bids).getResultCode());
        assertEquals("竞标结束", manage.getText().toString());
        assertFalse(manage.isEnabled());
    }
}
