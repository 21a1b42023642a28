/*
 * Logs in as user 1, opens the company authentication screen from MeInfoActivity, and fills in the
 * legal person's name and ID number. It checks that submitting with no photos is refused, uploads
 * the four photos in button order, and submits. It then checks the stored approval request and
 * that the profile, once resumed, shows the review as pending and refuses to reopen the screen.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.google.gson.JsonObject;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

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
public class CompanyAuthenticationActivityTest {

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
    public void fourUploadedPhotosAreSubmittedAndTheProfileThenShowsItPending() throws Exception {
        ActivityController<MeInfoActivity> controller = Robolectric.buildActivity(MeInfoActivity.class).setup();
        MeInfoActivity info = controller.get();
        CompanyAuthenticationActivity auth = MeInfoActivityTest.open(info, info.findViewById(R.id.authent_btn),
                CompanyAuthenticationActivity.class);
        ((EditText) auth.findViewById(R.id.legal_name_ed)).setText("李四");
        ((EditText) auth.findViewById(R.id.legal_number_ed)).setText("440101199001011234");
        // The same picture bytes serve for all four uploads. They are kept so the stored company
        // image can be compared byte for byte.
        byte[] png = TestServer.putPicture();
        int[] buttons = {R.id.id_card_front_btn, R.id.id_card_opposite_btn, R.id.license_photo_btn, R.id.company_photo_btn};
        // With no photos uploaded, the first check to fail is the one for the front of the ID
        // card.
        auth.getRight_text_1().performClick();
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < buttons.length; i++) {
            auth.findViewById(buttons[i]).performClick();
            // The i-th tap waits until i + 1 uploads have reached the server, so each upload ends
            // before the next button is pressed. This keeps the upload toasts from overlapping.
            MeInfoActivityTest.waitForUpload(server, i + 1);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        }
        auth.getRight_text_1().performClick();
        TestServer.waitFor(() -> auth.isFinishing());

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submission the stored approval state is 2, which the profile displays
        // as pending.
        assertEquals(2, server.store().user(1).approved);
        JsonObject request = server.store().approvals.get(1);
        assertEquals("李四", request.get("legal_person").getAsString());
        assertArrayEquals(png, MeInfoActivityTest.get(request.get("company_image").getAsString()));
        // Pausing and resuming the MeInfoActivity makes it show the new approval state without
        // being rebuilt.
        controller.pause().resume();
        assertEquals("认证中", ((TextView) info.findViewById(R.id.authent_tv)).getText().toString());
        info.findViewById(R.id.authent_btn).performClick();
        assertEquals("认证中不能修改", ShadowToast.getTextOfLatestToast());
        // While approval is pending, tapping the button only shows a toast and starts no activity.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
