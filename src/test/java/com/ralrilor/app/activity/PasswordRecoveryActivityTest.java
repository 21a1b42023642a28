/*
 * Tests password recovery by SMS code against a stub server. setUp registers a user with password
 * "old", opens the recovery screen, requests a code and waits for the confirmation toast, then
 * types "new" into both password fields. Each test fills in the code and confirms, then checks the
 * outcome by logging in through the server's index/login route.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryActivityTest {

    private static final String PHONE = "13700000003";
    private StubServer server;
    private ActivityController<PasswordRecoveryActivity> controller;
    private PasswordRecoveryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.call(server, "index/register",
                "{\"telephone\":\"" + PHONE + "\",\"password\":\"old\",\"customer_type_id\":\"0\"}");
        controller = Robolectric.buildActivity(PasswordRecoveryActivity.class).setup();
        activity = controller.get();
        ((EditText) activity.findViewById(R.id.user_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.user_verify_tv).performClick();
        // Waiting for this toast makes sure the code request has finished before
        // SMSSDK.getLastCode is read.
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.user_pwd_ed)).setText("new");
        ((EditText) activity.findViewById(R.id.user_pwd_verify_ed)).setText("new");
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private int login(String password) throws Exception {
        // Returns the login reply's result: the tests expect 1 when the password matches and 0
        // when it does not.
        return TestServer.call(server, "index/login",
                "{\"telephone\":\"" + PHONE + "\",\"password\":\"" + password + "\"}").getInt("result");
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        ((EditText) activity.findViewById(R.id.user_verify_ed)).setText(SMSSDK.getLastCode(PHONE));
        activity.findViewById(R.id.recovery_confirm_btn).performClick();
        // The screen finishes only after a successful reset, so this is the signal that the new
        // password was stored.
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals(1, login("new"));
        assertEquals(0, login("old"));
    }

    @Test
    public void aWrongCodeToastsItsTextAndKeepsThePassword() throws Exception {
        ((EditText) activity.findViewById(R.id.user_verify_ed))
                .setText("0000".equals(SMSSDK.getLastCode(PHONE)) ? "1111" : "0000");
        activity.findViewById(R.id.recovery_confirm_btn).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, login("old"));
    }

    @Test
    public void twoDifferentPasswordsToastAndSendNothing() throws Exception {
        ((EditText) activity.findViewById(R.id.user_verify_ed)).setText(SMSSDK.getLastCode(PHONE));
        ((EditText) activity.findViewById(R.id.user_pwd_verify_ed)).setText("newer");
        activity.findViewById(R.id.recovery_confirm_btn).performClick();
        // The mismatch is caught on the screen, so the test only has to run pending main-looper
        // work before it reads the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The old password still works, which shows that no reset went through.
        assertEquals(1, login("old"));
    }
}
