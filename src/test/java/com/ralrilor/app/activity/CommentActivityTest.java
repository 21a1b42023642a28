/*
 * Checks review submission against a stub server whose users are seeded by
 * MyOrderInfoActivityTest.users. It covers three paths: from an order's detail screen, from a row
 * in the to-review order list, and the received-reviews list opened from the me tab. The two
 * submitting tests share review(), which fills in the form, submits, and waits for the screen to
 * close with RESULT_OK. Each test then feeds that result back to the opening screen with
 * receiveResult, so the test can check how that screen reacts to the returned result. Assertions
 * read the stub server's store, such as CompanyRoutes.reviews, order status and user rating, to
 * confirm what was sent.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.CompanyRoutes;
import stubserver.Review;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /**
     * right_text_1 is the title-bar control that submits the form. Every submission in these tests
     * goes through it.
     */
    private static void submit(CommentActivity comment) {
        comment.findViewById(R.id.right_text_1).performClick();
    }

    /** Writes the text and the rating and submits; waits until the screen closes with its result. */
    private static void review(CommentActivity comment, String text, float rating) throws Exception {
        ((EditText) comment.findViewById(R.id.comment_text_ed)).setText(text);
        ((RatingBar) comment.findViewById(R.id.comment_ratingBar)).setRating(rating);
        submit(comment);
        // The submit is asynchronous, so the test waits for the activity to finish before it reads
        // the result code. A failed request would leave the screen open and the wait would not
        // succeed.
        TestServer.waitFor(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }

    @Test
    public void theDetailsReviewSendsTextRatingAnonymityAndAnUploadedPicture() throws Exception {
        int id = MyOrderInfoActivityTest.orderAt(server, 6);
        MyOrderInfoActivity detail = MyOrderInfoActivityTest.openDetail(server, id, true);
        assertEquals("立即评论,查看物流,联系客服", MyOrderInfoActivityTest.buttons(detail));
        Button button = MyOrderInfoActivityTest.press(detail, "立即评论");
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(String.valueOf(id), started.getStringExtra("1"));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        // Validation runs in a fixed order. An empty form is rejected for missing text first. With
        // text filled in but no rating, it is rejected for the missing rating.
        submit(comment);
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.comment_text_ed)).setText("做工精细");
        submit(comment);
        assertEquals("请给出评分", ShadowToast.getTextOfLatestToast());

        // Turning on anonymity is what makes the stored review carry the anonymous display name
        // checked below instead of the reviewer's own name.
        comment.findViewById(R.id.comment_anonymous_checkTv).performClick();
        // The picture is put in place before the grid tap, because that tap starts the upload that
        // waitForUpload counts.
        TestServer.putPicture();
        final GridView pictures = (GridView) comment.findViewById(R.id.style_image_gv);
        pictures.performItemClick(null, 0, 0);
        MeInfoActivityTest.waitForUpload(server, 1);
        // The review is submitted only after the grid shows two cells. Submitting earlier could
        // send the review before the uploaded picture's address is known.
        TestServer.waitFor(() -> pictures.getAdapter().getCount() == 2);
        review(comment, "做工精细", 4);

        Review r = CompanyRoutes.reviews.get(0);
        assertEquals(2, r.customer_id);
        assertEquals("做工精细", r.text);
        assertEquals(4f, r.rating, 0);
        assertEquals("匿名用户", r.firstname);
        assertEquals(1, r.images.size());
        // The assertion message is the URL itself, so a failure shows which address was stored. It
        // must point under the stub server's files path.
        assertTrue(r.images.get(0), r.images.get(0).startsWith(server.baseUrl() + "/files/"));
        // The review moves the order from status 6 to status 7. With this being the only review,
        // the rated company's rating becomes exactly 4.
        assertEquals(7, server.store().order(id).order_status_id);
        assertEquals("4", server.store().user(2).rating);

        // Delivering the comment screen's result back to the detail screen is what relabels its
        // review button and disables it, so a second review cannot start from there.
        shadowOf(detail).receiveResult(started, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        assertEquals("已评论", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void aListRowsReviewButtonReviewsItsOrderAndHidesOnReturn() throws Exception {
        int id = MyOrderInfoActivityTest.orderAt(server, 6);
        // Extra "0" is the list's label and extra "1" is the status filter, 6, which matches the
        // status of the seeded order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderBrandListActivity.class).putExtra("0", "待评价").putExtra("1", 6);
        MyOrderBrandListActivity list = Robolectric.buildActivity(MyOrderBrandListActivity.class, intent).setup().get();
        assertEquals("待评价", MyOrderBrandListActivityTest.texts(list, R.id.order_status_string).get(0));
        View row = MyOrderBrandListActivityTest.adapter(list).getView(0, null, new ListView(list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.evaluate_lin).getVisibility());
        row.findViewById(R.id.evaluate_btn).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(id), started.getStringExtra("1"));
        // Extra "2" carries the tapped row's position, 0 here, along with the order id under "1".
        assertEquals(0, started.getIntExtra("2", -1));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        review(comment, "交货准时", 5);
        assertEquals("5", server.store().user(2).rating);

        shadowOf(list).receiveResult(started, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // The row is built again after the result is delivered, because the earlier view does not
        // change. The fresh view shows the review area hidden for the reviewed order.
        row = MyOrderBrandListActivityTest.adapter(list).getView(0, null, new ListView(list));
        assertEquals(View.GONE, row.findViewById(R.id.evaluate_lin).getVisibility());
    }

    @Test
    public void myReviewsFromTheMeBoxListTheReviewsReceivedWithTheirAverage() throws Exception {
        MyOrderInfoActivityTest.orderAt(server, 7);
        int id = MyOrderInfoActivityTest.orderAt(server, 6);
        // Besides the status 7 order, a status 6 order gets an anonymous review with rating 5 from
        // customer 1. The later checks require both to show in the list.
        MyOrderInfoActivityTest.ok(server, "review/add", "{\"order_id\":\"" + id + "\",\"customer_id\":1,\"rating\":5,"
                + "\"text\":\"交货快\",\"anonymous\":1,\"images\":[]}");
        // The test logs in as the factory account so that the me tab's review list shows reviews
        // received by that company.
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final MyEvaluateListActivity mine = MeInfoActivityTest.open(main.get(),
                MeInfoActivityTest.meTab(main).findViewById(R.id.my_customer_evaluate_btn), MyEvaluateListActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.listView);
        // The test waits for both the adapter and the average label. There are two reviews, one
        // with 5, so "4.5分" means the other contributes 4: (5 + 4) / 2 = 4.5.
        TestServer.waitFor(() -> list.getAdapter() != null
                && "4.5分".equals(((TextView) mine.findViewById(R.id.fac_ratingBar_tv)).getText().toString()));
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newest review, the anonymous one just added. Row 1 is the older review and
        // shows its reviewer's company name.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("交货快", ((TextView) newest.findViewById(R.id.evaluate_text)).getText().toString());
        assertEquals("匿名用户", ((TextView) newest.findViewById(R.id.user_name)).getText().toString());
        assertEquals("优产服饰", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.user_name)).getText().toString());
    }
}
