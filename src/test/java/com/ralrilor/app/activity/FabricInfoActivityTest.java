/*
 * Tests the company page for a company added to the stub server. It covers the page's name, the
 * button that opens that company's product list, a reply arriving while the page is in the
 * background, and the fragment count after recreation. page() adds the company and builds the
 * activity without starting it, so each test chooses how far to drive the lifecycle.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FabricInfoActivityTest {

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
    public void fabricsOpenTheCompanysProductsForAViewer() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 4, "越秀面料", "1", "101", "10102");
        // The product is added through the same endpoint the app calls, so the product list below
        // has exactly one row.
        TestServer.call(server, "product/addProduct", "{\"customer_id\":" + company
                + ",\"name\":\"纯棉布\",\"material_id\":\"4\",\"price\":\"12.5\",\"product_unit\":\"2\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricInfoActivity.class).putExtra("0", company);
        final FabricInfoActivity activity = Robolectric.buildActivity(FabricInfoActivity.class, intent).setup().get();
        // The fabric button is only found once the page's data has arrived, so its presence is
        // used as the load signal.
        TestServer.waitFor(() -> activity.findViewById(R.id.fabric_btn) != null);
        assertEquals("越秀面料", ((TextView) activity.findViewById(R.id.com_name_ed)).getText().toString());

        activity.findViewById(R.id.fabric_btn).performClick();
        Intent fabrics = shadowOf(activity).getNextStartedActivity();
        // The product list is started with 0 under extra "0" and the company id under "1". With
        // these extras MyFabricActivity shows the 面辅料 title and an invisible right button, as
        // checked below.
        assertEquals(0, fabrics.getIntExtra("0", -1));
        assertEquals(company, fabrics.getIntExtra("1", -1));
        MyFabricActivity list = Robolectric.buildActivity(MyFabricActivity.class, fabrics).setup().get();
        assertEquals("面辅料", list.getTitle_textview().getText().toString());
        assertEquals(View.INVISIBLE, list.getRight_btn_1().getVisibility());
        final ListView products = (ListView) list.findViewById(R.id.listView);
        TestServer.waitFor(() -> products.getAdapter() != null);
        assertEquals(1, products.getAdapter().getCount());
    }

    private ActivityController<FabricInfoActivity> page() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 4, "越秀面料", "1", "101", "10102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricInfoActivity.class).putExtra("0", company);
        return Robolectric.buildActivity(FabricInfoActivity.class, intent);
    }

    @Test
    public void aReplyAfterLeavingShowsThePageOnReturn() throws Exception {
        ActivityController<FabricInfoActivity> controller = page().create().start().resume();
        // replyWhileLeft has the server answer while the activity is away, and the assertion
        // checks the content is applied once it returns.
        TestServer.replyWhileLeft(controller);
        assertEquals("越秀面料", ProcessingOrderInfoActivityTest.text(controller.get(), R.id.com_name_ed));
    }

    @Test
    public void aRecreatedPageHoldsEachSectionOnce() throws Exception {
        ActivityController<FabricInfoActivity> controller = page().setup();
        TestServer.waitFor(() -> controller.get().findViewById(R.id.fabric_btn) != null);
        controller.recreate();
        // Waits until the recreated page's loading dialog closes; four fragments means each
        // section was restored once rather than duplicated.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
