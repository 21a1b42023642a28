/*
 * Checks the income on the main screen's me tab and on the income detail screen. The factory
 * user's paid orders are seeded first through MyOrderInfoActivityTest helpers. earn and row are
 * static so other tests can seed income and read list rows. tearDown destroys the main activity if
 * one was built, then closes push and stops the server.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IncomeInfoActivityTest {

    private StubServer server;
    /**
     * Kept in a field so tearDown can destroy it; it stays null in a test that never builds
     * MainActivity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MyOrderInfoActivityTest.users(server);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
        LeanPushLib.close();
        server.stop();
    }

    /** Factory 2 (天河制衣) earns brand 1's order 春季衬衫 (1024.70) that many times, and is the app's user. */
    static void earn(StubServer server, int orders) throws Exception {
        for (int i = 0; i < orders; i++) {
            // Each call adds one order, which the note above gives as 1024.70, so earn(server, 2)
            // yields 2049.40.
            MyOrderInfoActivityTest.orderAt(server, 6);
        }
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
    }

    /** The text of a view of a list's row. */
    static String row(ListView list, int position, int id) {
        // Inflates the row fresh with a null convertView, so it works without the ListView having
        // laid out its children.
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheIncomeAndTheListEachOrderAndTheBalance() throws Exception {
        earn(server, 2);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        View me = MeInfoActivityTest.meTab(main);
        final TextView income = (TextView) me.findViewById(R.id.me_income_tv);
        // Two orders of 1024.70 give ￥2049.40, and polling waits for the asynchronous load to set
        // it.
        TestServer.waitFor(() -> income.getText().toString().equals("￥2049.40"));

        final IncomeInfoActivity info = MeInfoActivityTest.open(main.get(), me.findViewById(R.id.look_tv), IncomeInfoActivity.class);
        final ListView list = (ListView) info.findViewById(R.id.income_listview);
        final TextView balance = (TextView) info.findViewById(R.id.iconb_tv);
        // Both the list adapter and the balance text must be filled before the assertions.
        TestServer.waitFor(() -> list.getAdapter() != null && balance.getText().length() > 0);

        assertEquals("2049.40", balance.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("春季衬衫", row(list, 0, R.id.income_name));
        assertEquals("+1024.70", row(list, 0, R.id.income_number));
        // Row 0 carries the pay time of the store's second income, so the list puts the
        // later-stored income first.
        assertEquals(server.store().incomes.get(1).pay_time, row(list, 0, R.id.income_time));
    }
}
