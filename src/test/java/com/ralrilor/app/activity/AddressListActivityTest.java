/*
 * Checks that the address list still lets the user add an address after its first load fails, and
 * then closes with that address as its result. The stub server's address/getAddressList route is
 * made to throw. The add form is built from the Intent the list started. The form's result code
 * and Intent are handed back to the list through receiveResult.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.AddModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Fail;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // false gives user 1 completed company info but no delivery address.
        TestServer.loginCompleted(server, "13800000001", 1, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAddressAddedAfterAFailedLoadGoesBackToTheOrder() throws Exception {
        // Every list request fails with this message. The wait below depends on the list toasting
        // it.
        server.route("address/getAddressList", req -> {
            throw new Fail("服务器繁忙");
        });
        AddressListActivity addresses = Robolectric.setupActivity(AddressListActivity.class);
        TestServer.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        addresses.findViewById(R.id.add_info_btn).performClick();
        Intent started = shadowOf(addresses).getNextStartedActivity();
        // Building the form from the exact Intent the list started keeps its extras and result
        // routing the same as the list sent them.
        final AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.add_name_ed)).setText("赵六");
        ((EditText) add.findViewById(R.id.add_phone_ed)).setText("13700000003");
        add.findViewById(R.id.add_district_ed).performClick();
        // After this pick, the other tests expect the address to read 广东省广州市越秀区.
        CompanyInfoActivityTest.pickDistrict(1);
        ((EditText) add.findViewById(R.id.add_ed)).setText("环市路3号");
        add.findViewById(R.id.sure_btn).performClick();
        TestServer.waitFor(() -> add.isFinishing());
        // The result is passed back under the original Intent. The list should then finish and
        // forward the new address as a serializable AddModel in extra "0".
        shadowOf(addresses).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertTrue(addresses.isFinishing());
        assertEquals("环市路3号", ((AddModel) shadowOf(addresses).getResultIntent().getSerializableExtra("0")).getAddress_1());
    }
}
