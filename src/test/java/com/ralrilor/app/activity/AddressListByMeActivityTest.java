/*
 * Drives the delivery-address list opened from the Me tab against the stub server: listing with
 * the default marked, adding, editing, deleting with a long press, and adding after a failed load.
 * setUp leaves user 1 with two addresses and waits until both rows show. Each test starts a form
 * from the list and fills it. returnResult then waits for the form to finish and passes its result
 * to the list. The test checks both the list rows and the server's store.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.sp.SpImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Address;
import stubserver.Fail;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddressListByMeActivityTest {

    private StubServer server;
    private AddressListByMeActivity addresses;
    private ListView list;

    /** User 1 has its default address 1 (张三) and address 2 (李四); the list is opened from the Me box. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.loginCompleted(server, "13800000001", 1, true);
        // customer_id 1 is the user loginCompleted just made. is_default 0 keeps 张三's address as
        // the default, so row 0 carries the badge.
        TestServer.call(server, "address/addAddress", "{\"customer_id\":1,\"firstname\":\"李四\",\"telephone\":\"13900000002\","
                + "\"zone_id\":\"2\",\"city_id\":\"201\",\"district_id\":\"20101\",\"address_1\":\"西湖路2号\",\"is_default\":\"0\"}");
        // MainActivity is built so the list is reached the way a user reaches it, through
        // my_delivery_info_btn in the Me tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        addresses = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.my_delivery_info_btn), AddressListByMeActivity.class);
        list = (ListView) addresses.findViewById(R.id.listView);
        // The list fills asynchronously. Waiting for two child rows lets the helpers read rows by
        // index safely.
        TestServer.waitFor(() -> list.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /**
     * Reads from laid-out children only, so the row index must be among the rows the ListView has
     * drawn.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A row counts as default only when its badge is VISIBLE. GONE and INVISIBLE both count as not
     * default.
     */
    private boolean isDefault(int row) {
        return list.getChildAt(row).findViewById(R.id.is_def_tv).getVisibility() == View.VISIBLE;
    }

    /** Runs the form the list started for a result, lets it post, and hands its result back to the list. */
    private <T extends Activity> T form(Class<T> type) {
        // Fails here if the click opened a different screen, before the wrong activity is built.
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void returnResult(Activity form) throws Exception {
        // The form finishes only after its post returns, so this wait also covers the server round
        // trip.
        TestServer.waitFor(() -> form.isFinishing());
        shadowOf(addresses).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Idling runs main-thread work that the result handling queued, so the caller's assertions
        // see the list after it updates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theListMarksTheDefaultAndANewDefaultAddressIsAddedOnceItsPhoneIsRight() throws Exception {
        assertEquals("收货人:张三", text(0, R.id.add_info_person));
        assertEquals("浙江省杭州市西湖区西湖路2号", text(1, R.id.add_info_add1));
        assertTrue(isDefault(0));
        assertTrue(!isDefault(1));

        addresses.findViewById(R.id.add_info_btn).performClick();
        AddAddressActivity add = form(AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.add_name_ed)).setText("赵六");
        ((EditText) add.findViewById(R.id.add_phone_ed)).setText("1370000");
        add.findViewById(R.id.add_district_ed).performClick();
        CompanyInfoActivityTest.pickDistrict(1);
        ((EditText) add.findViewById(R.id.add_ed)).setText("环市路3号");
        ((CheckBox) add.findViewById(R.id.is_checkBox)).setChecked(true);
        // The seven-digit number must be refused with this toast, and the form stays open for a
        // second try.
        add.findViewById(R.id.sure_btn).performClick();
        assertEquals("请填正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_phone_ed)).setText("13700000003");
        add.findViewById(R.id.sure_btn).performClick();
        returnResult(add);

        // The new address becomes row 2. Because it was checked as default, the badge moves from
        // row 0 to row 2.
        assertEquals(3, list.getChildCount());
        assertEquals("广东省广州市越秀区环市路3号", text(2, R.id.add_info_add1));
        assertTrue(isDefault(2));
        assertTrue(!isDefault(0));
        // Id 3 follows the two setUp addresses. The server's user record and the locally stored
        // user model must both point to it.
        assertEquals("3", server.store().user(1).address_id);
        assertEquals("3", SpImp.getInstance(addresses).getUserModel().getAddress_id());
    }

    @Test
    public void anEditedAddressIsSavedAndShown() throws Exception {
        // Row 1 is 李四's address. The edit form shows its region as province, city and district
        // joined by dashes.
        list.getChildAt(1).findViewById(R.id.edit_btn).performClick();
        EditAddressActivity edit = form(EditAddressActivity.class);
        assertEquals("浙江省-杭州市-西湖区", ((TextView) edit.findViewById(R.id.add_district_ed)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_name_ed)).setText("李四娘");
        edit.findViewById(R.id.sure_btn).performClick();
        returnResult(edit);

        assertEquals("收货人:李四娘", text(1, R.id.add_info_person));
        // addresses.get(1) is 李四's stored address. The district check confirms the region survived
        // an edit that changed only the name.
        Address saved = server.store().addresses.get(1);
        assertEquals("李四娘", saved.firstname);
        assertEquals("西湖区", saved.district);
    }

    @Test
    public void aLongPressDeletesTheAddress() throws Exception {
        // A long press on the row opens a confirmation dialog. Only its sure button triggers the
        // delete.
        list.getChildAt(1).findViewById(R.id.item_re).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure).performClick();
        TestServer.waitFor(() -> list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only 张三's default address remains on the server.
        assertEquals(1, server.store().addresses.size());
        assertEquals("张三", server.store().addresses.get(0).firstname);
    }

    @Test
    public void anAddressAddedAfterAFailedLoadIsListed() throws Exception {
        // Every list request now fails. A second list is started directly, and the fields are
        // reassigned so the helpers read this list.
        server.route("address/getAddressList", req -> {
            throw new Fail("服务器繁忙");
        });
        addresses = Robolectric.setupActivity(AddressListByMeActivity.class);
        list = (ListView) addresses.findViewById(R.id.listView);
        TestServer.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        addresses.findViewById(R.id.add_info_btn).performClick();
        AddAddressActivity add = form(AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.add_name_ed)).setText("赵六");
        ((EditText) add.findViewById(R.id.add_phone_ed)).setText("13700000003");
        add.findViewById(R.id.add_district_ed).performClick();
        CompanyInfoActivityTest.pickDistrict(1);
        ((EditText) add.findViewById(R.id.add_ed)).setText("环市路3号");
        add.findViewById(R.id.sure_btn).performClick();
        returnResult(add);

        // The new address is the only row, since the failed load listed nothing.
        assertEquals(1, list.getChildCount());
        assertEquals("广东省广州市越秀区环市路3号", text(0, R.id.add_info_add1));
    }
}
