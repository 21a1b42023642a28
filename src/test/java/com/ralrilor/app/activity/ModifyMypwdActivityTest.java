/*
 * Tests changing the password in ModifyMypwdActivity, opened through its button in SetingActivity,
 * after user 1 logs in with the password "secret". type() fills the old, new and confirmation
 * fields and taps save. login() asks the stub server directly whether a password works. A mismatch
 * between the new password and its confirmation is rejected on the device at once, while a wrong
 * old password is rejected only after a server reply.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyMypwdActivityTest {

    private StubServer server;
    private ModifyMypwdActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 1);
        SetingActivity settings = Robolectric.setupActivity(SetingActivity.class);
        activity = MeInfoActivityTest.open(settings, settings.findViewById(R.id.modify_pwd_btn), ModifyMypwdActivity.class);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private void type(String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.user_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.user_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.user_confirm_password)).setText(confirm);
        // The right text is the save action.
        activity.getRight_text_1().performClick();
    }

    private int login(String password) throws Exception {
        // The reply's result field is 1 when the login succeeds and 0 when it fails, as the
        // assertions below use it.
        return TestServer.call(server, "index/login", "{\"telephone\":\"13800000001\",\"password\":\"" + password + "\"}")
                .getInt("result");
    }

    @Test
    public void theNewPasswordIsSavedAndTheOldNoLongerLogsIn() throws Exception {
        type("secret", "newsecret", "newsecret");
        // The activity closes itself after a successful change.
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, login("newsecret"));
        assertEquals(0, login("secret"));
    }

    @Test
    public void aWrongOldPasswordOrAMismatchChangesNothing() throws Exception {
        // The mismatch toast is already set when the click returns, so no waiting is needed here.
        type("secret", "newsecret", "other");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type("wrong", "newsecret", "newsecret");
        // The old password is checked by the server, so this polls for its toast.
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The original password still logs in, so neither attempt changed it.
        assertEquals(1, login("secret"));
    }
}
