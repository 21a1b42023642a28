/*
 * Checks that the Me tab's customer phone button, once its confirm dialog is accepted, starts a
 * dial intent for the service number. A user is logged in on a fresh stub server for each test.
 */
package com.ralrilor.app.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeInclude_8_MyCustomerPhoneViewFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 0);
    }

    @After
    public void tearDown() {
        // LeanPushLib holds a static client id, listeners and a poll thread across tests; close()
        // clears them and stops the thread.
        LeanPushLib.close();
        server.stop();
    }

    @Test
    public void confirmingDialsTheServiceNumber() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.m_me_tab).performClick();
        // Runs the queued main-thread work so that the Me fragment and its child fragment exist
        // before their views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((MeFragment) main.getCurrentFragment()).getCurrentFragment().getView()
                .findViewById(R.id.my_customer_phone_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure).performClick();

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
