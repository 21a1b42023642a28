/*
 * Checks that the evaluation list opened for a company shows that company's rating and the reviews
 * stored for it on the stub server. The test seeds a company, sets its rating and adds one review,
 * then opens the screen with the company id and waits for the loaded data before asserting.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import stubserver.CompanyRoutes;
import stubserver.Review;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluateListActivityTest {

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
    public void showsTheCompanysRatingAndItsReviews() throws Exception {
        int company = TestServer.addCompany(server, "13800000011", 1, "天河制衣", "1", "101", "10101");
        // The rating is set on the store's user record directly, so the header is expected to read
        // "4.5分".
        server.store().user(company).rating = "4.5";
        Review review = new Review();
        review.customer_id = company;
        review.order_id = "7";
        review.firstname = "李四";
        review.rating = 4.5f;
        review.text = "做工好";
        // The review goes straight into the routes' review list and is tied to the company through
        // customer_id.
        CompanyRoutes.reviews.add(review);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEvaluateListActivity.class).putExtra("0", company);
        final MyEvaluateListActivity activity = Robolectric.buildActivity(MyEvaluateListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Both the adapter and the rating text arrive asynchronously, so the wait needs both
        // before rows are counted.
        TestServer.waitFor(() -> list.getAdapter() != null
                && "4.5分".equals(((TextView) activity.findViewById(R.id.fac_ratingBar_tv)).getText().toString()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("做工好", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.evaluate_text)).getText().toString());
    }
}
