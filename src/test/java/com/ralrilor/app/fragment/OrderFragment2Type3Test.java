/*
 * Robolectric tests for the trims purchase form opened by the fifth entry of the order tab's menu,
 * from filling it in through its confirm and result screens. setUp logs in a user with a completed
 * profile and an address, so every test can reach the confirm screen. openForm also checks the
 * title and that the second radio is checked by default, and submit returns the started intent or
 * null when the form refused. The tests cover a full publish, restoring the form after the back
 * key and the order of the field checks.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.ConfirmOrderActivity_2;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.OrderResultActivity2;
import com.ralrilor.app.activity.PurchasFabric2Activity;
import com.ralrilor.app.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Order;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFragment2Type3Test {

    private StubServer server;
    private UserModel user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Shared by the tests; the last argument gives the user an address so confirming can
        // succeed.
        user = TestServer.loginCompleted(server, "13800000001", 1, true);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Opens the order tab and taps the menu's fifth entry (辅料): the form it opens. */
    private PurchasFabric2Activity openForm() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_order_tab).performClick();
        // Lets the tab switch finish so the menu grid exists before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ((AdapterView<?>) main.findViewById(R.id.menu_gridView)).performItemClick(null, 4, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        PurchasFabric2Activity form = Robolectric.buildActivity(PurchasFabric2Activity.class, started).setup().get();
        assertEquals("采购-辅料", ((TextView) form.findViewById(R.id.title_textview)).getText().toString());
        // The second radio is checked when the form opens and must stay checked after a round trip
        // through the confirm screen.
        assertTrue(((RadioButton) form.findViewById(R.id.radioButton2)).isChecked());
        return form;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent submit(Activity activity) {
        activity.findViewById(R.id.sure_btn).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void publishedPurchaseIsStoredOpenForBids() throws Exception {
        PurchasFabric2Activity form = openForm();
        type(form, R.id.order_name_ed, "拉链");
        type(form, R.id.number_ed, "500");
        form.findViewById(R.id.units_tv).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listView)).performItemClick(null, 1, 0);
        type(form, R.id.describe_ed, "金属拉链");
        Intent confirmIntent = submit(form);
        // The form stays open under the confirm screen so back can return to it.
        assertFalse(form.isFinishing());

        final ConfirmOrderActivity_2 confirm = Robolectric.buildActivity(ConfirmOrderActivity_2.class, confirmIntent).setup().get();
        // The confirm line joins the process name, the count and the unit with no space.
        assertEquals("辅料500米", ((TextView) confirm.findViewById(R.id.order_number)).getText().toString());
        // The wait ends once the user's address has been loaded.
        TestServer.waitFor(() -> "张三".equals(((TextView) confirm.findViewById(R.id.add_person_info)).getText().toString()));
        confirm.findViewById(R.id.sure_btn).performClick();
        // Sending is asynchronous; the result screen starts only after the server replies.
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent resultIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderResultActivity2.class.getName(), resultIntent.getComponent().getClassName());
        OrderResultActivity2 result = Robolectric.buildActivity(OrderResultActivity2.class, resultIntent).setup().get();
        assertEquals("拉链", ((TextView) result.findViewById(R.id.order_name)).getText().toString());

        Order order = server.store().orders.get(0);
        assertEquals(user.getCustomer_id(), order.customer_id);
        // The form publishes with process 4 and that process's name.
        assertEquals(4, order.process_id);
        assertEquals("辅料", order.process_name);
        assertEquals("500", order.product_num);
        assertEquals("2", order.product_unit);
        // The description is stored as the order's comment.
        assertEquals("金属拉链", order.comment);
        assertEquals(user.getAddress_id(), order.address_id);
        assertEquals(Order.STATUS_BIDDING, order.order_status_id);
    }

    @Test
    public void backFromTheConfirmScreenRestoresTheForm() {
        PurchasFabric2Activity form = openForm();
        type(form, R.id.order_name_ed, "拉链");
        type(form, R.id.number_ed, "500");
        Intent confirmIntent = submit(form);
        ConfirmOrderActivity_2 confirm = Robolectric.buildActivity(ConfirmOrderActivity_2.class, confirmIntent).setup().get();
        // The back key finishes the confirm screen with a result that carries the form back.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result is given to the form by hand with the confirm screen's own code and intent.
        shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertEquals("拉链", ((EditText) form.findViewById(R.id.order_name_ed)).getText().toString());
        assertEquals("500", ((EditText) form.findViewById(R.id.number_ed)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.radioButton2)).isChecked());
        assertFalse(form.isFinishing());
    }

    @Test
    public void eachMissingFieldIsAskedForInTurn() {
        PurchasFabric2Activity form = openForm();
        // Only the name, the count and a zero count are checked here; this form has no price or
        // date step.
        assertRefused(form, "请输入订单名称");
        type(form, R.id.order_name_ed, "拉链");
        assertRefused(form, "请输入数量");
        type(form, R.id.number_ed, "0");
        assertRefused(form, "数量不能为0");
    }

    private static void assertRefused(Activity form, String toast) {
        // No screen may start on a refused submit.
        assertNull(submit(form));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
