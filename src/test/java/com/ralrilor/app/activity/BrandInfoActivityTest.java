/*
 * Tests the company detail page, opened with the company's customer id in extra "0". It covers the
 * shown details, collecting, chat, dialling, and the links to ratings, album and orders. Each test
 * seeds one type 0 company on the stub server, then opens the page through open(), which waits for
 * the details. Tests that need a logged-in viewer log one in before opening. tearDown closes
 * LeanPushLib along with the server.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrandInfoActivityTest {

    private StubServer server;
    private int company;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // addCompany fills scale 50人, address 工业路8号 and content 专业生产, which
        // showsTheCompanysDetails expects on the page.
        company = TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Opens the company's page as a list row does (extra "0": its id) and waits for its details. */
    private BrandInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoActivity.class).putExtra("0", company);
        final BrandInfoActivity activity = Robolectric.buildActivity(BrandInfoActivity.class, intent).setup().get();
        // Polls until com_name_ed is found in the hierarchy. open() treats that as the sign that
        // the details are in.
        TestServer.waitFor(() -> activity.findViewById(R.id.com_name_ed) != null);
        return activity;
    }

    private static String text(BrandInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent startedBy(BrandInfoActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheCompanysDetails() throws Exception {
        // Set in the store before opening, so the page's load returns it and shows it as 4.5分.
        server.store().user(company).rating = "4.5";
        BrandInfoActivity activity = open();
        assertEquals("厂商详情", text(activity, R.id.title_textview));
        assertEquals("优产用户", text(activity, R.id.user_name));
        assertEquals("4.5分", text(activity, R.id.fac_ratingBar_tv));
        assertEquals("海珠服饰", text(activity, R.id.com_name_ed));
        assertEquals("男装", text(activity, R.id.com_range_tv));
        assertEquals("50人", text(activity, R.id.com_scale_ed));
        assertEquals("工业路8号", text(activity, R.id.com_add_ed));
        assertEquals("专业生产", text(activity, R.id.com_info_ed));
        // The authentication badge stays hidden for this company.
        assertEquals(View.GONE, activity.findViewById(R.id.is_authen_iv).getVisibility());
    }

    @Test
    public void collectIsStoredOnceAndThenToastsAlreadyCollected() throws Exception {
        // Logging in first makes the viewer the app's user, so collecting is allowed.
        int viewer = TestServer.login(server, "13800000021", 1).getCustomer_id();
        BrandInfoActivity activity = open();
        activity.getRight_btn_1().performClick();
        TestServer.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection is keyed by viewer, kind "0" and the company's id as a string.
        assertNotNull(server.store().collection(viewer, "0", String.valueOf(company)));
        activity.getRight_btn_1().performClick();
        // A second press on the same page toasts 已收藏 instead of 成功.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // A freshly opened page also knows the company is already collected, and the store still
        // holds a single entry.
        open().getRight_btn_1().performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().collections.size());
    }

    @Test
    public void collectAndChatAskALoggedOutUserToLogIn() throws Exception {
        BrandInfoActivity activity = open();
        activity.getRight_btn_1().performClick();
        // With no user stored, both collect and chat stop at this toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.chat_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A logged-out press stores nothing.
        assertEquals(0, server.store().collections.size());
    }

    @Test
    public void callDialsTheCompanysNumber() throws Exception {
        open().findViewById(R.id.cell_btn).performClick();
        // The dial Intent is read from the application's shadow, where the test expects it to
        // land.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the telephone the company registered with.
        assertEquals("tel:13800000011", dial.getDataString());
    }

    @Test
    public void chatOpensTheConversationWithTheCompany() throws Exception {
        int viewer = TestServer.login(server, "13800000021", 1).getCustomer_id();
        // Connects the chat client as the viewer. The callbacks are empty because the test checks
        // only the Intent that is started.
        LeanPushLib.connect(String.valueOf(viewer), new LeanPushLib.ConnectCallback() {
            @Override
            public void succeed() {
            }

            @Override
            public void failure(String msg) {
            }
        });
        Intent chat = startedBy(open(), R.id.chat_btn);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // clientId is the viewer and memberId is the company, both as strings.
        assertEquals(String.valueOf(viewer), chat.getStringExtra("clientId"));
        assertEquals(String.valueOf(company), chat.getStringExtra("memberId"));
    }

    @Test
    public void albumOrdersAndRatingsOpenForTheCompany() throws Exception {
        BrandInfoActivity activity = open();
        Intent ratings = startedBy(activity, R.id.fac_evaluate_sum);
        assertEquals(MyEvaluateListActivity.class.getName(), ratings.getComponent().getClassName());
        // The ratings, album and orders screens each get the company id as int extra "0".
        assertEquals(company, ratings.getIntExtra("0", 0));
        Intent album = startedBy(activity, R.id.com_photo_btn);
        assertEquals(MePhotoByConInfoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(company, album.getIntExtra("0", 0));
        Intent orders = startedBy(activity, R.id.order_btn);
        assertEquals(OrderByCompanyListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(company, orders.getIntExtra("0", 0));
    }
}
