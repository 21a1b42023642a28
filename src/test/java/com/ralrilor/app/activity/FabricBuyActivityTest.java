/*
 * Exercises the purchase-request list, its search screen and the request detail against a stub
 * server. setUp seeds it with one publisher's two requests and another publisher's processing
 * order. The row, adapter and text helpers come from ProcessingOrderActivityTest and
 * ProcessingOrderInfoActivityTest, so changes there affect these tests. A detail is opened with
 * the request id under extra "0" and the publisher id under "1", the same pair the list and search
 * rows send. Tests log in with different customer types to check who may bid.
 */
package com.ralrilor.app.activity;

import static com.ralrilor.app.activity.ProcessingOrderActivityTest.adapter;
import static com.ralrilor.app.activity.ProcessingOrderActivityTest.row;
import static com.ralrilor.app.activity.ProcessingOrderActivityTest.texts;
import static com.ralrilor.app.activity.ProcessingOrderInfoActivityTest.REFUSED;
import static com.ralrilor.app.activity.ProcessingOrderInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.leanpushlibs.LeanPushLib;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FabricBuyActivityTest {

    private StubServer server;
    /**
     * Id of the seeded publisher and of its 纯棉面料 request; both are compared with the extras a
     * tapped row sends.
     */
    private int factory;
    private String cotton;

    /** Factory 1 asks to buy 纯棉面料 (面料) and 涤纶辅料 (辅料); a brand published a processing order. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        factory = TestServer.addPublisher(server, "13800000002", 1, "甲加工厂");
        cotton = TestServer.publish(server, factory, 4, "纯棉面料", "");
        TestServer.publish(server, factory, 5, "涤纶辅料", "");
        // A processing order from a second publisher; the list below shows exactly the two
        // requests, so this order must not appear there.
        TestServer.publish(server, TestServer.addPublisher(server, "13800000003", 0, "丙品牌"), 1, "春季衬衫", "1024.70");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    @Test
    public void listsPurchaseRequestsSearchFindsThemAndATapOpensOne() throws Exception {
        final FabricBuyActivity list = Robolectric.setupActivity(FabricBuyActivity.class);
        TestServer.waitFor(() -> adapter(list) != null);
        // Rows come in reverse publish order here: 涤纶辅料 was published after 纯棉面料, so it is row 0
        // and the cotton request is row 1.
        assertEquals(Arrays.asList("涤纶辅料", "纯棉面料"), texts(list, R.id.fabric_name));
        assertEquals(Arrays.asList("500米", "500米"), texts(list, R.id.fabric_info_num));
        assertEquals("工业路8号", texts(list, R.id.fabric_district).get(0));
        // Row 1 is the cotton request, so the started detail must carry cotton's id under "0" and
        // the factory id under "1".
        row(list, 1).findViewById(R.id.item_re).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FabricBuyInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cotton, detail.getStringExtra("0"));
        assertEquals(factory, detail.getIntExtra("1", 0));

        list.findViewById(R.id.right_btn_1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The list hands its search screen "4" under extra "1"; with the term 纯棉 the search then
        // returns only 纯棉面料.
        assertEquals("4", intent.getStringExtra("1"));
        final FabricBuySearchActivity search = Robolectric.buildActivity(FabricBuySearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_ed)).setText("纯棉");
        search.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> adapter(search) != null);
        assertEquals(Collections.singletonList("纯棉面料"), texts(search, R.id.fabric_name));
        assertEquals(Collections.singletonList("500米"), texts(search, R.id.fabric_info_num));
        row(search, 0).findViewById(R.id.item_re).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(FabricBuyInfoActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(cotton, found.getStringExtra("0"));
        assertEquals(factory, found.getIntExtra("1", 0));
    }

    /** Opens the request as the lists do and waits until it shows. */
    private FabricBuyInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricBuyInfoActivity.class)
                .putExtra("0", cotton).putExtra("1", factory);
        final FabricBuyInfoActivity info = Robolectric.buildActivity(FabricBuyInfoActivity.class, intent).setup().get();
        // The detail fills in after a server reply, so the name showing is the signal that loading
        // is done.
        TestServer.waitFor(() -> "纯棉面料".equals(text(info, R.id.order_info_name)));
        return info;
    }

    @Test
    public void onlyFabricCompaniesBidAndTheDetailCollects() throws Exception {
        // A user logged in with type 2 is refused twice over. The tap shows the REFUSED toast, and
        // a direct bid call returns a result starting with "0 " followed by the same text, so the
        // server refuses as well as the screen.
        int cutter = TestServer.login(server, "13800000001", 2).getCustomer_id();
        open().findViewById(R.id.tender_btn).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals("0 " + REFUSED, ProcessingOrderInfoActivityTest.setBid(server, cotton, cutter));

        // A type 4 login can bid. After the success toast the button reads 已投标, the count reads
        // one bidder, and the server's bidder list holds exactly this customer.
        int fabric = TestServer.login(server, "13800000004", 4).getCustomer_id();
        FabricBuyInfoActivity info = open();
        assertEquals("所在地:工业路8号", text(info, R.id.order_info_info));
        assertEquals("500米", text(info, R.id.order_info_pic));
        ProcessingOrderInfoActivityTest.bid(info);
        TestServer.waitFor(() -> "投标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已投标", text(info, R.id.tender_btn));
        assertEquals("已有1家投标", text(info, R.id.order_info_trusteeship_num));
        assertEquals(Collections.singletonList(fabric), server.store().order(Integer.parseInt(cotton)).bidders);

        // The title bar's right button collects the request; the store then holds a collection for
        // this customer with "1" and the request id.
        info.findViewById(R.id.right_btn_1).performClick();
        TestServer.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().collection(fabric, "1", cotton));
    }

    @Test
    public void aRecreatedListHoldsItsTabOnce() throws Exception {
        ActivityController<FabricBuyActivity> controller = Robolectric.buildActivity(FabricBuyActivity.class).setup();
        TestServer.waitFor(() -> adapter(controller.get()) != null);
        // After recreate the list reloads; a single fragment shows the tab was not added again on
        // top of the restored one.
        controller.recreate();
        TestServer.waitFor(() -> adapter(controller.get()) != null);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
