/*
 * Tests the user's photo album in MePhotoActivity against the stub server. setUp logs in user 1
 * and gives it one stored photo. The test opens the album from MainActivity's Me tab and uploads a
 * second photo. It checks that tapping a photo opens ImagePagerActivity at that photo, then
 * switches to edit mode, ticks the first photo and deletes it. The grid and the server store are
 * both checked at each step, which ties grid position to store order.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.image.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MePhotoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login(server, "13800000001", 1);
        // This existing photo is first in the store and therefore fills the first grid cell.
        TestServer.call(server, "index/addCustomerImage", "{\"customer_id\":1,\"image\":\"" + server.baseUrl() + "/files/old.png\"}");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    @Test
    public void aPhotoIsAddedOpenedAndTheTickedOneDeleted() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MePhotoActivity album = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.me_photo_btn), MePhotoActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.gridView);
        // The grid loads asynchronously; one cell means the stored photo has arrived.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);

        // Provides the picture that the upload button then sends.
        TestServer.putPicture();
        album.findViewById(R.id.up_btn).performClick();
        MeInfoActivityTest.waitForUpload(server, 1);
        TestServer.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, server.store().photos.size());
        // The second store entry is the upload; its URL is used to check the pager and the
        // deletion.
        String uploaded = server.store().photos.get(1).image;

        grid.getChildAt(1).findViewById(R.id.imageView_item).performClick();
        Intent pager = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the full list of image URLs plus the tapped position, here 1.
        assertEquals(uploaded, pager.getStringArrayListExtra("images").get(1));
        assertEquals(1, pager.getIntExtra("position", 0));

        TextView edit = album.getRight_text_1();
        edit.performClick();
        // The right text toggles edit mode, during which it reads "取消" and the delete bar shows.
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.delete_re).getVisibility());
        // Ticks the first photo, the preloaded one, so only the uploaded photo may remain after
        // the deletion.
        grid.getChildAt(0).findViewById(R.id.toggle_button).performClick();
        album.findViewById(R.id.delete_re).performClick();
        TestServer.waitFor(() -> grid.getChildCount() == 1);
        assertEquals(1, server.store().photos.size());
        assertEquals(uploaded, server.store().photos.get(0).image);
    }
}
