/*
 * Checks the settings screen that a logged-in user reaches from the Me tab of MainActivity. It
 * covers the about page, the version check against the stub server's latest-version record, and
 * logout. setUp logs user 1 in on the stub server before building MainActivity, and reaches the
 * screen through MeInfoActivityTest's open and meTab helpers.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    /**
     * The custom dialog's views belong to the library module's R class, so their ids come from
     * there and not from the app's R.
     */
    private static final int MSG = com.dalnotec.app.customviewlibs.R.id.custom_dialog_msg;
    private static final int SURE = com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure;

    private StubServer server;
    private ActivityController<MainActivity> main;
    private SetingActivity settings;

    /** Settings opened by the Me tab's title button. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settings = MeInfoActivityTest.open(main.get(), MeInfoActivityTest.meTab(main).findViewById(R.id.right_btn_1),
                SetingActivity.class);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        MyFunctionInfoActivity about = MeInfoActivityTest.open(settings, settings.findViewById(R.id.app_about_btn),
                MyFunctionInfoActivity.class);
        assertEquals("Ralrilor", ((TextView) about.findViewById(R.id.app_name_tv)).getText().toString());
        assertEquals("版本 2.5", ((TextView) about.findViewById(R.id.app_version_tv)).getText().toString());
    }

    @Test
    public void theVersionCheckSaysLatestOrOffersTheNewerVersion() throws Exception {
        settings.findViewById(R.id.versions_btn).performClick();
        // With no newer version in the store, the check answers with the "already the latest
        // version" toast.
        TestServer.waitFor(() -> "恭喜您已是最新版本啦！".equals(ShadowToast.getTextOfLatestToast()));

        // Storing version 17, named 2.6, makes the next check find an update. The prompt text is
        // 当前有最新版本 plus the version name, a newline and the description, as the assertion below
        // spells out.
        server.store().setLatestVersion(17, "2.6", "新增地图找厂", "http://127.0.0.1/ralrilor-2.6.apk");
        settings.findViewById(R.id.versions_btn).performClick();
        // The condition requires the latest dialog to carry the custom message view and to be
        // showing before its text is read.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(MSG) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前有最新版本2.6\n新增地图找厂", ((TextView) prompt.findViewById(MSG)).getText().toString());
    }

    @Test
    public void loggingOutShowsTheLoginButtonInTheMeTab() throws Exception {
        settings.findViewById(R.id.exit_btn).performClick();
        // The logout only happens once the dialog is confirmed. The screen then finishes and the
        // stored user model becomes null.
        ShadowDialog.getLatestDialog().findViewById(SURE).performClick();
        assertTrue(settings.isFinishing());
        assertNull(SpImp.getInstance(settings).getUserModel());

        // Pausing and resuming MainActivity makes the Me tab read the now empty user model. idle()
        // runs whatever the resume posted, so the login button's visibility can be checked
        // afterwards.
        main.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MeInfoActivityTest.meTab(main).findViewById(R.id.to_login_btn).isShown());
    }
}
