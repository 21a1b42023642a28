/*
 * Drives the registration screen against a stub server that is started fresh for each test. A test
 * types the phone, taps the code button, fills the rest of the form through fill and then taps
 * register. The main test reads back the code that SMSSDK recorded for the phone, so the code must
 * be requested before fill runs. Results are checked in the toasts, the result code, the stored
 * user model, the server store and the push client id. tearDown destroys the activity, closes
 * LeanPushLib and stops the server so that no test sees state left by another.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.sp.SpImp;

import cn.smssdk.SMSSDK;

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

@RunWith(RobolectricTestRunner.class)
public class RegisterActivity2Test {

    /**
     * The same number is typed into the form, used to look up the sent code and used to query the
     * server store.
     */
    private static final String PHONE = "13900000002";
    private StubServer server;
    private ActivityController<RegisterActivity2> controller;
    private RegisterActivity2 activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // setup() runs the activity through create, start and resume, so its views can be found
        // and clicked at once.
        controller = Robolectric.buildActivity(RegisterActivity2.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        LeanPushLib.close();
        server.stop();
    }

    /**
     * Fills every field except the phone: the given code, the second entry of the type dialog and
     * two matching passwords. Tests that need a mismatch overwrite the confirmation afterwards.
     * Clicking the type field opens the dialog, and the latest dialog is taken to be that dialog.
     */
    private void fill(String code) {
        ((EditText) activity.findViewById(R.id.com_verify_ed)).setText(code);
        activity.findViewById(R.id.com_type_ed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.view_dialog_listView);
        // Position 1 is the entry whose label the first test expects to be 加工 and which the store
        // records as customer_type_id 1.
        shadowOf(list).performItemClick(1);
        ((EditText) activity.findViewById(R.id.com_pwd_ed)).setText("secret");
        ((EditText) activity.findViewById(R.id.com_pwd_verify_ed)).setText("secret");
    }

    @Test
    public void registerWithTheSmsCodeStoresTheUserAndReturnsOk() throws Exception {
        ((EditText) activity.findViewById(R.id.com_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.com_verify_tv).performClick();
        // Waiting for the "code sent" toast means a code has been recorded before getLastCode
        // reads it in the next line.
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        fill(SMSSDK.getLastCode(PHONE));
        assertEquals("加工", ((TextView) activity.findViewById(R.id.com_type_ed)).getText().toString());
        activity.findViewById(R.id.register_btn).performClick();
        TestServer.waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PHONE, SpImp.getInstance(activity).getUserModel().getTelephone());
        assertEquals(1, server.store().userByPhone(PHONE).customer_type_id);
        // The push client id must equal the new customer's id as a string, so registering also
        // ties the push client to that user.
        assertEquals(String.valueOf(server.store().userByPhone(PHONE).customer_id), LeanPushLib.getClientId());
    }

    @Test
    public void aWrongCodeToastsItsTextAndRegistersNobody() throws Exception {
        ((EditText) activity.findViewById(R.id.com_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.com_verify_tv).performClick();
        // Here the test waits for the recorded code itself rather than the toast, because it needs
        // to know the code before it can choose a wrong one.
        TestServer.waitFor(() -> SMSSDK.getLastCode(PHONE) != null);
        // Picks a code that cannot match the one sent: 0000, or 1111 if 0000 happens to be the
        // real code.
        fill("0000".equals(SMSSDK.getLastCode(PHONE)) ? "1111" : "0000");
        activity.findViewById(R.id.register_btn).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().userByPhone(PHONE));
    }

    @Test
    public void twoDifferentPasswordsToastAndRegisterNobody() throws Exception {
        ((EditText) activity.findViewById(R.id.com_phone_ed)).setText(PHONE);
        activity.findViewById(R.id.com_verify_tv).performClick();
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        fill(SMSSDK.getLastCode(PHONE));
        ((EditText) activity.findViewById(R.id.com_pwd_verify_ed)).setText("secrets");
        activity.findViewById(R.id.register_btn).performClick();
        // The mismatch toast is read after only draining the main looper, with no waitFor. The
        // wrong-code toast, by contrast, is polled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userByPhone(PHONE));
    }

    @Test
    public void registeringWithoutRequestingACodeAsksForOne() {
        ((EditText) activity.findViewById(R.id.com_phone_ed)).setText(PHONE);
        // No code was requested, so 1234 matches nothing. The toast asking the user to get a code
        // is asserted straight after the click, without any idling or waiting.
        fill("1234");
        activity.findViewById(R.id.register_btn).performClick();
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProtocolLinkOpensTheAgreement() {
        // Tapping the protocol link only has to start the agreement screen, which is read from the
        // next started intent.
        activity.findViewById(R.id.ralrilor_protocol).performClick();
        assertEquals(RalrilorProtocolActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
