/*
 * Exercises the fabric list screen against the stub server: listing a user's own products, opening
 * one, adding one through the add screen, deleting one after a dialog, adding after a failed load,
 * and the product page's fragments. In setUp two users each publish one product and the list is
 * opened for the second, so the store holds two products while the screen should show one.
 * Robolectric only records started activities, so each test builds the next screen from the
 * recorded intent and hands results back with receiveResult.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.sp.SpImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Fail;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFabricActivityTest {

    private StubServer server;
    private MyFabricActivity activity;
    private ListView list;
    /**
     * Customer id of the user whose product must stay out of the opened list; the logged-out test
     * opens that user's list instead.
     */
    private int other;

    /** Publishes a product of the user as another device of it would. */
    private void publish(int customerId, String name) throws Exception {
        // Calls the add-product route with a fixed material, price 12.5, unit 2 and no images; the
        // list rows render this as "12.5米".
        TestServer.call(server, "product/addProduct", "{\"customer_id\":" + customerId + ",\"name\":\"" + name
                + "\",\"material_id\":\"4\",\"price\":\"12.5\",\"product_image\":[],\"product_unit\":\"2\"}");
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        other = TestServer.loginCompleted(server, "13800000005", 4, false).getCustomer_id();
        publish(other, "别家的布");
        UserModel user = TestServer.loginCompleted(server, "13800000004", 4, false);
        publish(user.getCustomer_id(), "精梳棉布");
        // Extra "0" is 1 for this list and 0 in the logged-out company test; extra "1" is the
        // customer whose products are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFabricActivity.class)
                .putExtra("0", 1).putExtra("1", user.getCustomer_id());
        activity = Robolectric.buildActivity(MyFabricActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        // The adapter is set only once the list reply has arrived, so every test may read rows as
        // soon as setUp returns.
        TestServer.waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the row view fresh from the adapter, so it reads what the adapter would show whatever
     * the ListView has laid out.
     */
    private String rowText(int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOnlyTheUsersFabricsAndATapOpensOne() throws Exception {
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("精梳棉布", rowText(0, R.id.fabric_name));
        assertEquals("12.5米", rowText(0, R.id.fabric_pic));
        assertEquals("所在地:天河路1号", rowText(0, R.id.fabric_add));
        list.performItemClick(null, 0, 0);
        // The product page is not started by Robolectric, so it is built by hand from this
        // recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyProvisionInfoActivity.class.getName(), started.getComponent().getClassName());
        final MyProvisionInfoActivity info = Robolectric.buildActivity(MyProvisionInfoActivity.class, started).setup().get();
        TestServer.waitFor(() -> "精梳棉布".equals(((TextView) info.findViewById(R.id.order_info_name)).getText().toString()));
        assertEquals("12.5米", ((TextView) info.findViewById(R.id.order_info_pic)).getText().toString());
    }

    @Test
    public void aLoggedOutTapInACompanysListOpensItsProduct() throws Exception {
        // Clearing the stored user model makes the app act as logged out for this screen.
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFabricActivity.class)
                .putExtra("0", 0).putExtra("1", other);
        final MyFabricActivity company = Robolectric.buildActivity(MyFabricActivity.class, intent).setup().get();
        final ListView companyList = (ListView) company.findViewById(R.id.listView);
        TestServer.waitFor(() -> companyList.getAdapter() != null);
        companyList.performItemClick(null, 0, 0);
        Intent started = shadowOf(company).getNextStartedActivity();
        assertEquals(MyProvisionInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(other, started.getIntExtra("1", 0));
    }

    @Test
    public void addedFabricJoinsTheListWithAToast() throws Exception {
        // The right title button opens the add screen; its intent is reused below as the request
        // passed to receiveResult.
        activity.getRight_btn_1().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        final AddFrabicActivity add = Robolectric.buildActivity(AddFrabicActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.order_name_ed)).setText("真丝");
        ((EditText) add.findViewById(R.id.pic_ed)).setText("30");
        add.findViewById(R.id.sure_btn).performClick();
        // Waiting for the add screen to finish ensures its result code and data are set before
        // they are passed back.
        TestServer.waitFor(() -> add.isFinishing());
        // Delivers the add screen's result to the list activity as if it had returned, which is
        // what adds the row and shows the toast.
        shadowOf(activity).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("真丝", rowText(1, R.id.fabric_name));
        assertEquals("30件", rowText(1, R.id.fabric_pic));
        // Index 2 is the third product in the store, since the two from setUp come first.
        assertEquals("真丝", server.store().products.get(2).name);
    }

    @Test
    public void longPressDeletesAfterConfirming() throws Exception {
        // The long-press listener is called directly with position 0, the user's only row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure).performClick();
        TestServer.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        // Only the other user's product is left, so the delete removed the user's product and not
        // the one stored first.
        assertEquals(1, server.store().products.size());
        assertEquals("别家的布", server.store().products.get(0).name);
    }

    @Test
    public void aFabricAddedAfterAFailedLoadIsListed() throws Exception {
        // Overriding the list route makes every load fail with this message, which the screen
        // shows as a toast.
        server.route("member/getproductlist", req -> {
            throw new Fail("服务器繁忙");
        });
        // A second screen is built from the same intent so its first load hits the failing route;
        // the setUp activity is left as it was.
        final MyFabricActivity empty = Robolectric.buildActivity(MyFabricActivity.class, activity.getIntent()).setup().get();
        TestServer.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        empty.getRight_btn_1().performClick();
        Intent started = shadowOf(empty).getNextStartedActivity();
        final AddFrabicActivity add = Robolectric.buildActivity(AddFrabicActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.order_name_ed)).setText("真丝");
        ((EditText) add.findViewById(R.id.pic_ed)).setText("30");
        add.findViewById(R.id.sure_btn).performClick();
        TestServer.waitFor(() -> add.isFinishing());
        shadowOf(empty).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The field still points at setUp's list, so it is switched to the new screen's list
        // before rows are read.
        list = (ListView) empty.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("真丝", rowText(0, R.id.fabric_name));
    }

    /** The product page of the user's fabric, as a tap on its row opens it. */
    private ActivityController<MyProvisionInfoActivity> product() {
        // Taps the first row of the setUp list and returns an unstarted controller, so each test
        // drives the lifecycle itself.
        list.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(MyProvisionInfoActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aProductReplyAfterLeavingShowsOnReturn() throws Exception {
        ActivityController<MyProvisionInfoActivity> controller = product().create().start().resume();
        TestServer.replyWhileLeft(controller);
        // Exactly one fragment means the page was added once even though the reply came while the
        // screen was left.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedProductHoldsItsPageOnce() throws Exception {
        ActivityController<MyProvisionInfoActivity> controller = product().setup();
        // Each wait lets the latest dialog close, so the fragment count is read only after the
        // page has settled, before and after recreate.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.recreate();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
