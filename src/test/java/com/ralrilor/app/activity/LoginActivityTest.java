/*
 * Tests the login screen against a stub server where setUp registers one user. The cases are a
 * correct login, a wrong password, an empty phone, and the register link. typeAndLogin builds the
 * activity, fills both fields and taps login without waiting, so each test polls for or asserts
 * what it expects.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Registers phone 13800000001 with password secret so the tests below have an account to
        // log in with.
        TestServer.call(server, "index/register",
                "{\"telephone\":\"13800000001\",\"password\":\"secret\",\"customer_type_id\":\"1\"}");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private LoginActivity typeAndLogin(String phone, String password) {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.user_ed)).setText(phone);
        ((EditText) activity.findViewById(R.id.user_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserConnectsPushAndCloses() throws Exception {
        final LoginActivity activity = typeAndLogin("13800000001", "secret");
        // Success shows as the activity finishing. The stored user's phone then matches, and the
        // push library reports client id "1".
        TestServer.waitFor(() -> activity.isFinishing());
        assertEquals("13800000001", SpImp.getInstance(activity).getUserModel().getTelephone());
        assertEquals("1", LeanPushLib.getClientId());
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStoresNothing() throws Exception {
        final LoginActivity activity = typeAndLogin("13800000001", "wrong");
        // The toast text comes from the server reply. The screen stays open and no user model is
        // saved.
        TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(SpImp.getInstance(activity).getUserModel());
    }

    @Test
    public void emptyPhoneAsksForIt() {
        typeAndLogin("", "secret");
        // No wait here: the empty phone is rejected before any request, so the toast is already
        // showing.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOpensRegistrationAndItsSuccessClosesLogin() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.getRight_text_1().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity2.class.getName(), started.getComponent().getClassName());
        // Feeding RESULT_OK back from the registration screen closes the login screen.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
