/*
 * Robolectric tests for the processing order form that the first entry of the order tab's menu
 * opens, from filling it in through its confirm screen and result screen. Each test logs a user
 * into the stub server with a chosen profile state, opens the form through openForm, and submits
 * it with sure_btn; a refused submit starts no activity, so submit returns null and the reason is
 * read from the latest toast. Later tests check that the back key on the confirm screen restores
 * the form, that an incomplete profile or a missing address stops the flow, and that the server
 * itself refuses users whose kind or profile does not allow publishing.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.CompletionInfoActivity;
import com.ralrilor.app.activity.ConfirmOrderActivity_1;
import com.ralrilor.app.activity.EditAddressActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.activity.OrderResultActivity2;
import com.ralrilor.app.activity.OrderType1Activity;
import com.ralrilor.app.activity.ProcessingOrderInfoActivity;
import com.ralrilor.app.model.OrderSentModel_1;
import com.ralrilor.app.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import stubserver.Order;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFragment2Type1Test {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server per test; each test logs in its own user.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Opens the order tab and taps the menu's first entry (加工): the form it opens. */
    private OrderType1Activity openForm() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_order_tab).performClick();
        // Lets the tab switch finish so the menu grid exists before its first item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((AdapterView<?>) main.findViewById(R.id.menu_gridView)).performItemClick(null, 0, 0);
        // Tapping the menu only records the start; the form is then built from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Extra "0" carries "1" when the first menu entry is tapped.
        assertEquals("1", started.getStringExtra("0"));
        return Robolectric.buildActivity(OrderType1Activity.class, started).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks 2030-06-01 in the delivery date dialog. */
    private static void pickDate(Activity form) {
        form.findViewById(R.id.delivery_data).performClick();
        // The date field opens a DatePickerDialog, and the latest dialog is that one.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 5 is June.
        date.updateDate(2030, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener's posted work so the field shows the date before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent submit(Activity activity) {
        activity.findViewById(R.id.sure_btn).performClick();
        // Returns null when the click started no activity, which is how refusals are detected.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void publishedOrderIsStoredAndItsResultOpensTheOrder() throws Exception {
        // The last argument gives the user an address, which the confirm screen loads and shows.
        UserModel user = TestServer.loginCompleted(server, "13800000001", 1, true);
        OrderType1Activity form = openForm();
        assertEquals("发单-加工", ((TextView) form.findViewById(R.id.title_textview)).getText().toString());
        type(form, R.id.order_name_ed, "春季衬衫");
        // The second process radio becomes process_id 2 in the stored order.
        form.findViewById(R.id.radioButton2).performClick();
        form.findViewById(R.id.fabric_type_tv).performClick();
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listView)).performItemClick(null, 2, 0);
        assertEquals("丝", ((TextView) form.findViewById(R.id.fabric_type_tv)).getText().toString());
        type(form, R.id.number_ed, "100");
        type(form, R.id.pic_ed, "19.99");
        pickDate(form);
        type(form, R.id.describe_ed, "纯棉");
        // Queues a picture for the picker, and tapping the first image slot brings it in until the
        // processed toast appears.
        TestServer.putPicture();
        ((AdapterView<?>) form.findViewById(R.id.style_image_gv)).performItemClick(null, 0, 0);
        TestServer.waitFor(() -> "照片处理成功".equals(ShadowToast.getTextOfLatestToast()));
        // This radio leaves the order unhosted, stored as is_hosting 0.
        form.findViewById(R.id.radioButton8).performClick();

        Intent confirmIntent = submit(form);
        // The form stays open under the confirm screen so the back key can return to it.
        assertFalse(form.isFinishing());
        final ConfirmOrderActivity_1 confirm = Robolectric.buildActivity(ConfirmOrderActivity_1.class, confirmIntent).setup().get();
        // The confirm line joins the fabric name with the count and the piece unit.
        assertEquals("丝 100件", ((TextView) confirm.findViewById(R.id.order_number)).getText().toString());
        // The wait ends once the user's address has been loaded into the confirm screen.
        TestServer.waitFor(() -> "张三".equals(((TextView) confirm.findViewById(R.id.add_person_info)).getText().toString()));
        confirm.findViewById(R.id.sure_btn).performClick();
        // Sending is asynchronous, so the result screen starts only after the server replies.
        TestServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent resultIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderResultActivity2.class.getName(), resultIntent.getComponent().getClassName());

        Order order = server.store().orders.get(0);
        assertEquals(user.getCustomer_id(), order.customer_id);
        assertEquals(2, order.process_id);
        assertEquals("春季衬衫", order.name);
        assertEquals("3", order.material_id);
        assertEquals("100", order.product_num);
        assertEquals("19.99", order.total);
        // The picked date is stored as seconds since the epoch at local midnight, turned into a
        // string.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2030-06-01").getTime() / 1000 + "", order.delivery_date);
        assertEquals(0, order.is_hosting);
        // A new order starts open for bidding.
        assertEquals(Order.STATUS_BIDDING, order.order_status_id);
        assertEquals(user.getAddress_id(), order.address_id);
        assertEquals(1, order.images.size());
        // The uploaded picture is stored as a path under the server's files area.
        assertTrue(order.images.get(0).contains("/files/"));

        OrderResultActivity2 result = Robolectric.buildActivity(OrderResultActivity2.class, resultIntent).setup().get();
        // The result screen shows the price with two decimals kept as typed.
        assertEquals("价格:￥19.99", ((TextView) result.findViewById(R.id.order_amount)).getText().toString());
        result.findViewById(R.id.see_order).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(ProcessingOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Seeing the order opens the detail screen with the new order's id as a string under extra
        // "0".
        assertEquals(String.valueOf(order.order_id), detail.getStringExtra("0"));
    }

    @Test
    public void backFromTheConfirmScreenRestoresTheFormWithItsDeliveryDate() throws Exception {
        TestServer.loginCompleted(server, "13800000001", 1, true);
        OrderType1Activity form = openForm();
        type(form, R.id.order_name_ed, "春季衬衫");
        type(form, R.id.number_ed, "100");
        type(form, R.id.pic_ed, "20");
        pickDate(form);
        Intent confirmIntent = submit(form);
        ConfirmOrderActivity_1 confirm = Robolectric.buildActivity(ConfirmOrderActivity_1.class, confirmIntent).setup().get();
        // The back key on the confirm screen finishes it with a result that carries the form back.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result is given to the form by hand, with the confirm screen's own code and intent.
        shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertEquals("春季衬衫", ((TextView) form.findViewById(R.id.order_name_ed)).getText().toString());
        // The date field is filled again from the returned data, in the same yyyy-MM-dd form.
        assertEquals("2030-06-01", ((TextView) form.findViewById(R.id.delivery_data)).getText().toString());
        OrderSentModel_1 again = (OrderSentModel_1) submit(form).getSerializableExtra("0");
        // Submitting again sends the same date in seconds, so it was kept and not reset.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2030-06-01").getTime() / 1000 + "", again.getDelivery_date());
        assertFalse(form.isFinishing());
    }

    @Test
    public void eachMissingFieldIsAskedForInTurn() throws Exception {
        TestServer.loginCompleted(server, "13800000001", 1, true);
        OrderType1Activity form = openForm();
        // Checks run in this order: name, count, zero count, price, zero price, date, and each
        // refusal names only the first field still wrong.
        assertRefused(form, "请输入订单名称");
        type(form, R.id.order_name_ed, "春季衬衫");
        assertRefused(form, "请输入数量");
        type(form, R.id.number_ed, "0");
        assertRefused(form, "数量不能为0");
        type(form, R.id.number_ed, "100");
        assertRefused(form, "请输入价格");
        type(form, R.id.pic_ed, "0");
        assertRefused(form, "价格不能为0");
        type(form, R.id.pic_ed, "20");
        assertRefused(form, "请输入交货日期");
    }

    private static void assertRefused(Activity form, String toast) {
        // No screen may start on a refused submit.
        assertNull(submit(form));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteProfileIsSentToCompletionFirst() throws Exception {
        // A plain login leaves the profile incomplete.
        TestServer.login(server, "13800000001", 1);
        OrderType1Activity form = openForm();
        // With an incomplete profile even an empty form goes straight to completion, before any
        // field is checked.
        assertEquals(CompletionInfoActivity.class.getName(), submit(form).getComponent().getClassName());
        // No toast is shown on that path.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAddressTheConfirmScreenOffersToAddOneAndSendsNothing() throws Exception {
        // A user with a completed profile but no address.
        TestServer.loginCompleted(server, "13800000001", 1, false);
        OrderType1Activity form = openForm();
        type(form, R.id.order_name_ed, "春季衬衫");
        type(form, R.id.number_ed, "100");
        type(form, R.id.pic_ed, "20");
        pickDate(form);
        final ConfirmOrderActivity_1 confirm = Robolectric.buildActivity(ConfirmOrderActivity_1.class, submit(form)).setup().get();
        final View addRow = confirm.findViewById(R.id.add_info_lin);
        // The add-address row becomes visible once the screen finds that there is no address.
        TestServer.waitFor(() -> addRow.getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.sure_btn).performClick();
        // Confirming without an address is refused with a toast and sends no order.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        addRow.performClick();
        assertEquals(EditAddressActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Nothing reached the server during the whole flow.
        assertTrue(server.store().orders.isEmpty());
    }

    @Test
    public void serverRefusesPublishersThatMayNot() throws Exception {
        int incomplete = TestServer.login(server, "13800000009", 1).getCustomer_id();
        UserModel brand = TestServer.loginCompleted(server, "13800000000", 0, true);
        UserModel factory = TestServer.loginCompleted(server, "13800000001", 1, false);
        // The body fields after customer_id; its leading quote closes the customer_id value
        // written before it.
        String order = "\",\"name\":\"衬衫\",\"process_id\":\"1\",\"product_num\":\"10\",\"total\":\"20\",\"delivery_date\":\"1906243200\"";
        assertEquals("请先完善资料", TestServer.call(server, "order/sent", "{\"customer_id\":\"" + incomplete + order + "}").getString("msg"));
        // A user with no address of its own is refused even when it sends another user's address
        // id.
        assertEquals("请选择地址", TestServer.call(server, "order/sent", "{\"customer_id\":\"" + factory.getCustomer_id() + order
                + ",\"address_id\":\"" + brand.getAddress_id() + "\"}").getString("msg"));
        // The kind 0 user may not publish a purchase through ReleaseFabric.
        assertEquals("您身份不符，不能发布采购", TestServer.call(server, "order/ReleaseFabric", "{\"customer_id\":\""
                + brand.getCustomer_id() + "\",\"process_id\":\"4\",\"name\":\"布\",\"product_num\":\"10\"}").getString("msg"));
        // The kind 1 user may not publish a fabric product.
        assertEquals("您身份不符，不能发布面料", TestServer.call(server, "product/addProduct", "{\"customer_id\":\""
                + factory.getCustomer_id() + "\",\"name\":\"布\",\"price\":\"10\"}").getString("msg"));
        // None of the refused calls stored an order or a product.
        assertTrue(server.store().orders.isEmpty());
        assertTrue(server.store().products.isEmpty());
    }
}
