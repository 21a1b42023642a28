/*
 * Covers the fabric offer list, its search screen and the offer detail against a stub server
 * seeded with one company and twelve products. The list is checked for its first page of ten, the
 * rest after a pull, re-sorting, and search by name. The detail is checked for its phone, chat and
 * collect buttons, a reply received while left, and recreation. A last test checks that a
 * pull-down empties the search rows until the reply. List helpers are shared with
 * ProcessingOrderActivityTest.
 */
package com.ralrilor.app.activity;

import static com.ralrilor.app.activity.ProcessingOrderActivityTest.adapter;
import static com.ralrilor.app.activity.ProcessingOrderActivityTest.pullList;
import static com.ralrilor.app.activity.ProcessingOrderActivityTest.row;
import static com.ralrilor.app.activity.ProcessingOrderActivityTest.texts;
import static com.ralrilor.app.activity.ProcessingOrderInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FabricProvisionActivityTest {

    private StubServer server;
    /**
     * Id of the seeded company; the detail and chat intents must carry it.
     */
    private int company;

    /** Fabric company 1 offers 面料1..面料12 at 1..12 元 a 米. */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        company = TestServer.addCompany(server, "13800000002", 4, "丁面料行", "1", "101", "10101");
        // Twelve products, so a first page of ten leaves two for the next page. Each price equals
        // the number in its name, so price order and name order line up.
        for (int i = 1; i <= 12; i++) {
            TestServer.call(server, "product/addProduct", "{\"customer_id\":" + company + ",\"name\":\"面料" + i
                    + "\",\"material_id\":\"4\",\"price\":\"" + i + "\",\"product_unit\":\"2\",\"door\":\"150\"}");
        }
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    @Test
    public void pagesByCursorSortsByPriceAndSearchFindsByName() throws Exception {
        final FabricProvisionActivity list = Robolectric.setupActivity(FabricProvisionActivity.class);
        // The first page holds ten rows, highest number first: 面料12 down to 面料3.
        TestServer.waitFor(() -> texts(list, R.id.fabric_name).size() == 10);
        assertEquals(Arrays.asList("面料12", "面料11"), texts(list, R.id.fabric_name).subList(0, 2));
        assertEquals("12米", texts(list, R.id.fabric_info).get(0));
        // The pull fetches the remaining two, 面料2 and 面料1, after the first ten, giving twelve
        // rows.
        TestServer.pull(pullList(list), true);
        TestServer.waitFor(() -> texts(list, R.id.fabric_name).size() == 12);
        assertEquals(Arrays.asList("面料2", "面料1"), texts(list, R.id.fabric_name).subList(10, 12));
        // Row 11 is 面料1, the first product added. Its detail therefore gets 1 under "0" and the
        // company id under "1".
        row(list, 11).findViewById(R.id.item_re).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(FabricProvisionInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("0", 0));
        assertEquals(company, detail.getIntExtra("1", 0));

        // radioButton3 reloads the list to a fresh first page of ten that starts 面料1, 面料2, in
        // rising price.
        list.findViewById(R.id.radioButton3).performClick();
        TestServer.waitFor(() -> texts(list, R.id.fabric_name).size() == 10);
        assertEquals(Arrays.asList("面料1", "面料2"), texts(list, R.id.fabric_name).subList(0, 2));

        list.findViewById(R.id.right_btn_1).performClick();
        final FabricProvisionSearchActivity search = Robolectric.buildActivity(FabricProvisionSearchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_ed)).setText("面料1");
        search.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> adapter(search) != null);
        // The term 面料1 matches every name containing it: 面料12, 面料11, 面料10 and 面料1, in the same
        // descending order as the list.
        assertEquals(Arrays.asList("面料12", "面料11", "面料10", "面料1"), texts(search, R.id.fabric_name));
    }

    @Test
    public void detailCallsChatsAndCollects() throws Exception {
        int factory = TestServer.login(server, "13800000001", 1).getCustomer_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricProvisionInfoActivity.class)
                .putExtra("0", 1).putExtra("1", company);
        final FabricProvisionInfoActivity info = Robolectric.buildActivity(FabricProvisionInfoActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "面料1".equals(text(info, R.id.order_info_name)));
        assertEquals("所在地:工业路8号", text(info, R.id.order_info_info));
        assertEquals("1米", text(info, R.id.order_info_pic));

        // The call button starts a dial intent from the application context, which is why the
        // application shadow is read. The number is the company's registered phone.
        info.findViewById(R.id.cell_btn).performClick();
        assertEquals("tel:13800000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // connectChat runs before the chat tap; the started ChatActivity gets the company id as a
        // string under memberId.
        ProcessingOrderInfoActivityTest.connectChat(factory);
        info.findViewById(R.id.chat_btn).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(company), chat.getStringExtra("memberId"));

        // Collecting stores an entry for this user with "2" and the product id "1" once the
        // success toast shows.
        info.findViewById(R.id.right_btn_1).performClick();
        TestServer.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().collection(factory, "2", "1"));
    }

    /** The detail of 面料1 as the list opens it. */
    private ActivityController<FabricProvisionInfoActivity> detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricProvisionInfoActivity.class)
                .putExtra("0", 1).putExtra("1", company);
        return Robolectric.buildActivity(FabricProvisionInfoActivity.class, intent);
    }

    @Test
    public void aDetailReplyAfterLeavingShowsOnReturn() throws Exception {
        ActivityController<FabricProvisionInfoActivity> controller = detail().create().start().resume();
        TestServer.replyWhileLeft(controller);
        assertEquals("面料1", text(controller.get(), R.id.order_info_name));
        // Two fragments after the return show the late reply did not add the parts a second time.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedDetailHoldsEachPartOnce() throws Exception {
        ActivityController<FabricProvisionInfoActivity> controller = detail().setup();
        // Both waits use the latest dialog closing as the load signal, before and after recreate,
        // so the count is taken after the reload.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.recreate();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aPullDownClearsTheSearchRowsUntilTheReply() throws Exception {
        final FabricProvisionSearchActivity search = Robolectric.setupActivity(FabricProvisionSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_ed)).setText("面料1");
        search.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> adapter(search) != null);
        ListView rows = pullList(search).getRefreshableView();
        // The pull-down starts a reload. Forcing a layout pass with a changed height makes the
        // list read its adapter, which is already empty. The four matching rows come back only
        // with the reply.
        TestServer.pull(pullList(search), false);
        rows.layout(0, 0, rows.getWidth(), rows.getHeight() + 1);
        assertEquals(0, adapter(search).getCount());
        TestServer.waitFor(() -> texts(search, R.id.fabric_name).size() == 4);
    }
}
