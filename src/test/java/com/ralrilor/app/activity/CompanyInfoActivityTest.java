/*
 * Seeds user 1's company profile through updateCompanyInfo, then opens the company info screen
 * from the me tab. It checks that the stored ids are shown as names: type, product range, and
 * province, city and district. It then edits the range, district and scale through their dialogs
 * and saves. Finally it checks that the server record holds the new values and keeps the name it
 * did not edit. pickDistrict is shared with CompletionInfoActivityTest.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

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
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class CompanyInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 1);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the region dialog's district wheel to that row (of the first province and city) and confirms. */
    static void pickDistrict(int row) {
        // The region dialog is the latest dialog shown, so pickDistrict must be called right after
        // the tap that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.viewCityPicker);
        ((NumberPicker) wheels.getChildAt(2)).setValue(row);
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void theSavedCompanyLoadsAndItsEditsAreSaved() throws Exception {
        TestServer.call(server, "index/updateCompanyInfo", "{\"customer_id\":1,\"company_name\":\"甲制衣厂\","
                + "\"customer_type_id\":\"1\",\"product_type_id\":\"1\",\"company_scale\":\"50人\",\"company_address\":\"天河路1号\","
                + "\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"company_content\":\"专做男装\",\"is_default\":\"0\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CompanyInfoActivity info = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.my_com_info_btn), CompanyInfoActivity.class);
        // The profile loads asynchronously. The test waits for the company name before checking
        // the other fields, which are filled in from the same response.
        TestServer.waitFor(() -> text(info, R.id.com_name_ed).equals("甲制衣厂"));
        assertEquals("加工", text(info, R.id.com_type_tv));
        assertEquals("男装", text(info, R.id.com_range_tv));
        assertEquals("广东省-广州市-天河区", text(info, R.id.com_district_ed));

        info.findViewById(R.id.com_range_tv).performClick();
        // Item 1 of the range dialog is the second range, which the saved record must then show in
        // place of the seeded one.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listView)).performItemClick(1);
        info.findViewById(R.id.com_district_ed).performClick();
        pickDistrict(2);
        ((EditText) info.findViewById(R.id.com_scale_ed)).setText("80人");
        info.getRight_text_1().performClick();
        TestServer.waitFor(() -> info.isFinishing());

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        User user = server.store().user(1);
        assertEquals("女装", user.product_type_name);
        assertEquals("海珠区", user.district_name);
        assertEquals("10103", user.district_id);
        assertEquals("80人", user.company_scale);
        // The name was not edited, so saving must keep it as it was.
        assertEquals("甲制衣厂", user.company_name);
    }
}
