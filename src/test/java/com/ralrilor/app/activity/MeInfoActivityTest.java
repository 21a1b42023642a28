/*
 * Tests profile editing in MeInfoActivity, and also holds static helpers that the other activity
 * tests reuse. meTab() opens the Me tab of a MainActivity and returns the inner fragment's view.
 * open() clicks a view and turns the intent that the click recorded into a running activity.
 * waitForUpload() polls until the stub server has stored a given number of files and no progress
 * dialog shows. get() downloads a URL's bytes so uploaded content can be compared. The test edits
 * the avatar, name and sex, saves them, and checks the server's user record and the refreshed Me
 * box.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class MeInfoActivityTest {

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

    /** The Me tab of a started MainActivity. */
    static View meTab(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.m_me_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MeFragment shows an inner fragment chosen for the user; this returns that inner
        // fragment's view, where the Me buttons live.
        return ((MeFragment) main.get().getCurrentFragment()).getCurrentFragment().getView();
    }

    /** Clicks a view and opens the activity it starts, as Android would. */
    static <T extends android.app.Activity> T open(android.app.Activity from, View view, Class<T> type) {
        // The click only records an intent on the starting activity, so from must be the activity
        // that handles the click.
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the click targeted the expected activity class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target activity from the recorded intent, so its extras reach it, and runs it
        // through setup to the resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the server holds that many uploaded files and no progress dialog shows. */
    static void waitForUpload(StubServer server, int files) throws Exception {
        TestServer.waitFor(() -> {
            // Returns false while any showing dialog contains the progress message view, so a
            // count that is reached before the dialog closes does not pass.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.custom_pro_dialog_msg) != null) {
                    return false;
                }
            }
            // With files = 1, this passes once one upload is stored and no progress dialog
            // remains.
            return server.store().files.size() == files;
        });
    }

    static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read() returns -1 at the end of the stream and appends each chunk of up to
        // 4096 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void editedNameSexAndAvatarAreSavedAndShownInTheMeBox() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View box = meTab(main);
        MeInfoActivity info = open(main.get(), box.findViewById(R.id.user_info_re), MeInfoActivity.class);

        // The returned bytes are the picture that the avatar click uploads; they are later
        // compared with what the avatar URL serves.
        byte[] png = TestServer.putPicture();
        info.findViewById(R.id.user_icon).performClick();
        waitForUpload(server, 1);
        ((EditText) info.findViewById(R.id.user_name)).setText("张三");
        info.findViewById(R.id.user_sex).performClick();
        ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_listView);
        // Item 1 of the sex list is "女", which the server then stores as sex 1.
        shadowOf(sexes).performItemClick(1);
        assertEquals("女", ((TextView) info.findViewById(R.id.user_sex)).getText().toString());
        info.getRight_text_1().performClick();
        // Saving finishes the activity once the server has replied.
        TestServer.waitFor(() -> info.isFinishing());

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        User user = server.store().user(1);
        assertEquals("张三", user.name);
        assertEquals(1, user.sex);
        // The avatar is a file URL on the stub server, and downloading it must give back the exact
        // picture bytes.
        assertTrue(user.avatar.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
        assertArrayEquals(png, get(user.avatar));

        // Pausing and resuming the main activity makes the Me box load the saved profile again.
        main.pause().resume();
        assertEquals("张三", ((TextView) box.findViewById(R.id.user_name)).getText().toString());
        // Fresco's controller describes the image request it was given: the uploaded URL.
        String shown = ((SimpleDraweeView) box.findViewById(R.id.user_icon)).getController().toString();
        // The comma after the URL stops a longer URL that merely starts with it from matching.
        assertTrue(shown.contains("uri=" + user.avatar + ","));
    }
}
