/*
 * Tests a factory company's page against a stub server. It covers the page's name and busy status,
 * a reply that arrives while the page is in the background, and recreation without duplicated
 * sections. page() adds the company and returns an unstarted controller, so each test drives the
 * lifecycle itself.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
public class FactoryInfoActivityTest {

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
    public void aFactorysPageShowsItsDetailsAndBusyState() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 2, "海珠代裁", "1", "101", "10103");
        // The user record in the store is changed directly, so the page reads the busy flag from
        // the server reply; with 1 it shows 忙碌.
        server.store().user(company).is_busy = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryInfoActivity.class).putExtra("0", company);
        final FactoryInfoActivity activity = Robolectric.buildActivity(FactoryInfoActivity.class, intent).setup().get();
        // com_status is found only once the data has loaded, so its presence is the load signal.
        TestServer.waitFor(() -> activity.findViewById(R.id.com_status) != null);
        assertEquals("海珠代裁", ((TextView) activity.findViewById(R.id.com_name_ed)).getText().toString());
        assertEquals("忙碌", ((TextView) activity.findViewById(R.id.com_status)).getText().toString());
    }

    private ActivityController<FactoryInfoActivity> page() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 2, "海珠代裁", "1", "101", "10103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryInfoActivity.class).putExtra("0", company);
        return Robolectric.buildActivity(FactoryInfoActivity.class, intent);
    }

    @Test
    public void aReplyAfterLeavingShowsThePageOnReturn() throws Exception {
        ActivityController<FactoryInfoActivity> controller = page().create().start().resume();
        // The server answers while the activity is away; the name must still be shown when it
        // returns.
        TestServer.replyWhileLeft(controller);
        assertEquals("海珠代裁", ProcessingOrderInfoActivityTest.text(controller.get(), R.id.com_name_ed));
    }

    @Test
    public void aRecreatedPageHoldsEachSectionOnce() throws Exception {
        ActivityController<FactoryInfoActivity> controller = page().setup();
        TestServer.waitFor(() -> controller.get().findViewById(R.id.com_status) != null);
        controller.recreate();
        // Waiting for the dialog to close lets the recreated page finish reloading; five fragments
        // means each section was restored once.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
