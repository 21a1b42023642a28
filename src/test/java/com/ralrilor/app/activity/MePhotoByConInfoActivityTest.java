/*
 * Tests MePhotoByConInfoActivity, which shows another company's photos without any login. The test
 * creates a company on the stub server, adds two photo URLs to it, and starts the activity with
 * the company id in extra "0". It waits for the adapter and checks the count. Tapping the second
 * photo must send both URLs to ImagePagerActivity, and the pager must start on that photo.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.image.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MePhotoByConInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCompanysPhotosShowAndATapOpensThePagerAtThatPhoto() throws Exception {
        // addCompany returns the new customer's id, which the photo calls and the intent use.
        int company = TestServer.addCompany(server, "13800000011", 1, "天河制衣", "1", "101", "10101");
        String first = server.baseUrl() + "/files/banner/a.png";
        String second = server.baseUrl() + "/files/banner/b.png";
        TestServer.call(server, "index/addCustomerImage", "{\"customer_id\":" + company + ",\"image\":\"" + first + "\"}");
        TestServer.call(server, "index/addCustomerImage", "{\"customer_id\":" + company + ",\"image\":\"" + second + "\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MePhotoByConInfoActivity.class).putExtra("0", company);
        MePhotoByConInfoActivity activity = Robolectric.buildActivity(MePhotoByConInfoActivity.class, intent).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridView);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        // Asks the adapter for the row view at position 1 directly instead of depending on
        // laid-out grid children; the image click listener is set on that view.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView_item).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        // The pager gets every photo in store order, not just the tapped one.
        assertEquals(Arrays.asList(first, second), pager.getStringArrayListExtra("images"));
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        // The indicator shows the position plus one over the count: position 1 of 2 reads "2/2".
        assertEquals("2/2", ((TextView) images.findViewById(R.id.text_indicator)).getText().toString());
    }
}
