/*
 * Checks the feedback screen reached from settings: an empty submission is refused with a toast,
 * and a filled one is sent to the stub server, closes the screen and is stored with its content
 * and phone.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyHelpActivityTest {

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
    public void feedbackIsSubmitted() throws Exception {
        SetingActivity settings = Robolectric.setupActivity(SetingActivity.class);
        // Opens the help screen through the settings' help button.
        MyHelpActivity help = MeInfoActivityTest.open(settings, settings.findViewById(R.id.help_btn), MyHelpActivity.class);
        help.getRight_text_1().performClick();
        // The first tap is made with both fields still empty.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.help_content)).setText("希望增加夜间模式");
        ((EditText) help.findViewById(R.id.help_telephone)).setText("13800000001");
        help.getRight_text_1().performClick();
        // Finishing marks the end of a successful submit, so the toast and the store are checked
        // only after it.
        TestServer.waitFor(() -> help.isFinishing());

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject feedback = server.store().feedbacks.get(0);
        assertEquals("希望增加夜间模式", feedback.get("content").getAsString());
        assertEquals("13800000001", feedback.get("telephone").getAsString());
    }
}
