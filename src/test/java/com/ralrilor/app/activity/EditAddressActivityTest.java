/*
 * Drives the address form through Robolectric against a stub server. setUp starts the server and
 * logs a user in. The test then fills the form, picks a district through the helper in
 * CompanyInfoActivityTest, and submits. It checks that the result intent, the server store and the
 * locally saved user all agree on one new address id. tearDown closes the push library before
 * stopping the server.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.AddModel;
import com.ralrilor.app.sp.SpImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 0);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** The order screens open the form with only the user's address_id ("0": none yet) to add a first address. */
    @Test
    public void aFirstAddressFromTheOrderScreenIsCreatedAsTheDefault() throws Exception {
        AddModel none = new AddModel();
        // The address_id comes from the user saved by the login in setUp, so the form gets the
        // same state the order screens pass it.
        none.setAddress_id(SpImp.getInstance(RuntimeEnvironment.getApplication()).getUserModel().getAddress_id());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("0", none);
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        // The default switch row is hidden for this case, yet the saved address is still expected
        // back with is_default 1.
        assertEquals(View.GONE, edit.findViewById(R.id.add_def_lin).getVisibility());
        ((EditText) edit.findViewById(R.id.add_name_ed)).setText("张三");
        ((EditText) edit.findViewById(R.id.add_phone_ed)).setText("13800000001");
        edit.findViewById(R.id.add_district_ed).performClick();
        CompanyInfoActivityTest.pickDistrict(0);
        ((EditText) edit.findViewById(R.id.add_ed)).setText("天河路1号");
        edit.findViewById(R.id.sure_btn).performClick();
        // The save goes through the stub server asynchronously, so the test polls until the
        // activity finishes before it reads the result intent.
        TestServer.waitFor(() -> edit.isFinishing());

        AddModel saved = (AddModel) shadowOf(edit).getResultIntent().getSerializableExtra("0");
        assertEquals("广东省", saved.getZone());
        assertEquals(1, saved.getIs_default());
        // The returned id must be a new one rather than the "0" placeholder. It must also match
        // the server's user record and the locally stored user, so the save updated both.
        assertFalse("0".equals(saved.getAddress_id()));
        assertEquals(saved.getAddress_id(), server.store().user(1).address_id);
        assertEquals(saved.getAddress_id(), SpImp.getInstance(edit).getUserModel().getAddress_id());
        assertEquals(1, server.store().addresses.size());
    }
}
