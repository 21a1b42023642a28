/*
 * Checks the withdrawal records screen that the income screen's link opens. Two requests for
 * customer 2 are posted straight to the stub server's member/setAmount, and the first is then
 * marked paid in the store. The list must show the newest request first, each amount negated with
 * two decimals, the stored time, and the status text.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawInfoActivityTest {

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
    public void recordsShowEachRequestWithItsAmountTimeAndStatus() throws Exception {
        IncomeInfoActivityTest.earn(server, 1);
        for (String money : new String[] {"300", "200.5"}) {
            // The amounts "300" and "200.5" should appear as -300.00 and -200.50.
            MyOrderInfoActivityTest.ok(server, "member/setAmount", "{\"customer_id\":2,\"name\":\"李四\",\"bank_number\":\"6222\","
                    + "\"bank_name\":\"工商银行\",\"money\":\"" + money + "\"}");
        }
        // The platform has paid out the first request.
        server.store().withdrawals.get(0).status = 1;

        IncomeInfoActivity income = Robolectric.buildActivity(IncomeInfoActivity.class).setup().get();
        income.findViewById(R.id.look_iconb_tv).performClick();
        Intent intent = shadowOf(income).getNextStartedActivity();
        assertEquals(WithdrawInfoActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawInfoActivity records = Robolectric.buildActivity(WithdrawInfoActivity.class, intent).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.withdraw_listview);
        // The adapter is only set once the records reply has been handled.
        TestServer.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the second request, 200.5, so the list runs newest first. Its time must
        // equal the store's times field exactly.
        assertEquals("-200.50", IncomeInfoActivityTest.row(list, 0, R.id.withdraw_number));
        assertEquals("处理中", IncomeInfoActivityTest.row(list, 0, R.id.withdraw_status));
        assertEquals(server.store().withdrawals.get(1).times, IncomeInfoActivityTest.row(list, 0, R.id.withdraw_time));
        assertEquals("-300.00", IncomeInfoActivityTest.row(list, 1, R.id.withdraw_number));
        assertEquals("提现成功", IncomeInfoActivityTest.row(list, 1, R.id.withdraw_status));
    }
}
