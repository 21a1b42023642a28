/*
 * Logs in as user 1, fills in the profile completion form, picks district row 1 and ticks the
 * checkbox, then submits. It checks that both the locally stored user model and the server record
 * are marked complete and hold the entered name, district and address.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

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

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class CompletionInfoActivityTest {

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

    @Test
    public void theCompletedProfileIsSavedAndMarkedComplete() throws Exception {
        CompletionInfoActivity activity = Robolectric.setupActivity(CompletionInfoActivity.class);
        ((EditText) activity.findViewById(R.id.com_name_ed)).setText("乙服饰");
        activity.findViewById(R.id.com_district_ed).performClick();
        // Row 1 of the district wheel gives the district that the final assertion checks by name.
        CompanyInfoActivityTest.pickDistrict(1);
        ((EditText) activity.findViewById(R.id.com_add_ed)).setText("中山路8号");
        ((CheckBox) activity.findViewById(R.id.is_checkBox)).setChecked(true);
        activity.getRight_text_1().performClick();
        // The save is asynchronous. Waiting for the screen to finish ensures both the server and
        // the local store are updated before they are read.
        TestServer.waitFor(() -> activity.isFinishing());

        // The completion flag must also change in the locally stored user model, not only on the
        // server.
        assertEquals(1, SpImp.getInstance(activity).getUserModel().getIs_complete());
        User user = server.store().user(1);
        assertEquals(1, user.is_complete);
        assertEquals("乙服饰", user.company_name);
        assertEquals("越秀区", user.district_name);
        assertEquals("中山路8号", user.company_address);
    }
}
