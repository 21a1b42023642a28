/*
 * Checks the status screen that is opened from the Me tab. Choosing the second option is sent to
 * the stub server, sets is_busy to 1 for user 1 in its store, and is still checked when a separate
 * activity instance is opened. setUp only starts the server and logs user 1 in, and the test
 * builds its own activities.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetingStatusActivityTest {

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

    /**
     * Reads whether the radio button with that id is checked on the given screen.
     */
    private static boolean checked(SetingStatusActivity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void theChosenStateIsSavedAndStaysCheckedOnReopening() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SetingStatusActivity status = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.my_state_set_btn), SetingStatusActivity.class);
        // For a freshly logged-in user, the first option starts out checked.
        assertTrue(checked(status, R.id.radioButton1));
        // The click goes to the row container ra_re_2, not to the radio button. The check is then
        // polled because it changes only after the server reply arrives.
        status.findViewById(R.id.ra_re_2).performClick();
        TestServer.waitFor(() -> checked(status, R.id.radioButton2));
        assertFalse(checked(status, R.id.radioButton1));
        assertEquals(1, server.store().user(1).is_busy);

        // A new instance built apart from the first one still shows the second option, so the
        // choice outlived the screen that made it.
        SetingStatusActivity reopened = Robolectric.setupActivity(SetingStatusActivity.class);
        assertTrue(checked(reopened, R.id.radioButton2));
        assertFalse(checked(reopened, R.id.radioButton1));
    }
}
