/*
 * Tests the ship popup on a winning factory's order detail and the courier list it opens.
 * shipPopup checks the detail's buttons, presses 填写物流 and returns the popup's view, and submit
 * taps confirm and checks the toast. The tests walk the validation order: a shipping way, then the
 * courier and waybill number or a phone. They then check the order fields stored on the stub
 * server.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Order;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogisticsListActivityTest {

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

    /** The winner's detail of an order awaiting shipment, with the ship popup open: the popup's view. */
    private View shipPopup(MyOrderInfoActivity detail) throws Exception {
        // The button row is asserted first, so an order in the wrong state fails here rather than
        // at the press.
        assertEquals("填写物流,联系客服", MyOrderInfoActivityTest.buttons(detail));
        MyOrderInfoActivityTest.press(detail, "填写物流");
        // The popup is a PopupWindow, so it is read from the application shadow rather than the
        // activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void submit(View popup, String toast) {
        popup.findViewById(R.id.sure_btn).performClick();
        // The toast is asserted right after the click with no wait, so each checked message must
        // be raised before any request.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWinnerShipsByACourierPickedFromTheListWithItsNumber() throws Exception {
        int id = MyOrderInfoActivityTest.orderAt(server, 3);
        // Logging in as FACTORY after the order is made puts the app in the shipping factory's
        // place.
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        MyOrderInfoActivity detail = MyOrderInfoActivityTest.openDetail(server, id, false);
        View popup = shipPopup(detail);
        // Validation order: a shipping way first, then, once radioButton1 is chosen, a courier.
        submit(popup, "请选择发货方式");
        popup.findViewById(R.id.radioButton1).performClick();
        submit(popup, "请选择物流公司");

        popup.findViewById(R.id.logistics_com_ed).performClick();
        // The courier field starts LogisticsListActivity for a result. The test builds that
        // activity from the intent and hands its result back to the detail itself, since
        // Robolectric does not route results between activities.
        Intent started = shadowOf(detail).getNextStartedActivity();
        LogisticsListActivity companies = Robolectric.buildActivity(LogisticsListActivity.class, started).setup().get();
        final ListView list = (ListView) companies.findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Six couriers come from the server, and row 1 is 圆通速递.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("圆通速递", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.logistics_name)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertTrue(companies.isFinishing());
        shadowOf(detail).receiveResult(started, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("圆通速递", ((TextView) popup.findViewById(R.id.logistics_com_ed)).getText().toString());
        // With a courier chosen, the next missing field is the waybill number.
        submit(popup, "请输入物流单号");

        ((EditText) popup.findViewById(R.id.logistics_num_ed)).setText("YT2002");
        popup.findViewById(R.id.sure_btn).performClick();
        // A successful submit finishes the detail. The order then holds way 1, courier id "2" for
        // list row 1, the number YT2002, and status 4.
        TestServer.waitFor(detail::isFinishing);
        Order o = server.store().order(id);
        assertEquals(1, o.shipping_type);
        assertEquals("2", o.shipping_company_id);
        assertEquals("YT2002", o.shipping_sn);
        assertEquals(4, o.order_status_id);
    }

    @Test
    public void theOtherWaysSendAContactPhoneOrNothing() throws Exception {
        int delivered = MyOrderInfoActivityTest.orderAt(server, 3);
        int pickedUp = MyOrderInfoActivityTest.orderAt(server, 3);
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        MyOrderInfoActivity detail = MyOrderInfoActivityTest.openDetail(server, delivered, false);
        View popup = shipPopup(detail);
        // radioButton2 asks for a contact phone instead of a courier.
        popup.findViewById(R.id.radioButton2).performClick();
        submit(popup, "请输入联系电话");
        ((EditText) popup.findViewById(R.id.logistics_phone_ed)).setText("13900000009");
        popup.findViewById(R.id.sure_btn).performClick();
        TestServer.waitFor(detail::isFinishing);
        assertEquals("13900000009", server.store().order(delivered).shipping_telephone);
        assertEquals(2, server.store().order(delivered).shipping_type);

        final MyOrderInfoActivity other = MyOrderInfoActivityTest.openDetail(server, pickedUp, false);
        popup = shipPopup(other);
        // radioButton3 needs no further input and submits at once. It stores way 3, and the order
        // ends at status 4, as with a courier.
        popup.findViewById(R.id.radioButton3).performClick();
        popup.findViewById(R.id.sure_btn).performClick();
        TestServer.waitFor(other::isFinishing);
        assertEquals(3, server.store().order(pickedUp).shipping_type);
        assertEquals(4, server.store().order(pickedUp).order_status_id);
    }
}
