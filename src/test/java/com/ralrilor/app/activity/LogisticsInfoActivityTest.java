/*
 * Tests the shipment tracking screen. Opened from an order's detail, it loads into a WebView a
 * served page that names the courier and the waybill. When the server is down it closes its
 * loading dialog and shows the network error toast.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.model.MyOrderBaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trackingLoadsTheServedPageOfTheStoredShippingDetails() throws Exception {
        // The order made by orderAt has stored shipping details; pressing 查看物流 on its detail
        // starts LogisticsInfoActivity.
        int id = MyOrderInfoActivityTest.orderAt(server, 4);
        MyOrderInfoActivity detail = MyOrderInfoActivityTest.openDetail(server, id, true);
        MyOrderInfoActivityTest.press(detail, "查看物流");
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), started.getComponent().getClassName());
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, started).setup().get();
        final WebView web = (WebView) info.findViewById(R.id.kuaidi_info);
        TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Robolectric's WebView does not render pages, so the loaded URL is fetched directly and
        // decoded as UTF-8 to check its content.
        String page = new String(MeInfoActivityTest.get(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("顺丰速运") && page.contains("运单号：SF1001"));
    }

    @Test
    public void aFailedRequestClosesTheDialogAndSaysSo() throws Exception {
        MyOrderBaseModel order = new MyOrderBaseModel();
        order.setOrder_id("1");
        // Stopping the server before the activity starts makes the tracking request fail.
        server.stop();
        Robolectric.buildActivity(LogisticsInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class).putExtra("0", order)).setup();
        TestServer.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
