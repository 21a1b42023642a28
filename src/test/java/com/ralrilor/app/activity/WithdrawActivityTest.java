/*
 * Checks withdrawing money from the income balance. incomeScreen builds the income screen and
 * waits for its balance. withdrawScreen taps that screen's withdraw button, takes the intent
 * started for a result, builds the withdraw screen from it and waits for its balance. fill types
 * the four fields and submit taps the button and waits for the reply toast. Users come from
 * MyOrderInfoActivityTest.users, and earnings from IncomeInfoActivityTest.earn, so these calls
 * must come before the screens are built.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Withdrawal;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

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

    /** The income screen as the Me tab's box opens it, once its balance shows. */
    private static IncomeInfoActivity incomeScreen() throws Exception {
        final IncomeInfoActivity income = Robolectric.buildActivity(IncomeInfoActivity.class).setup().get();
        // A non-empty balance text marks that the server reply has been shown.
        TestServer.waitFor(() -> ((TextView) income.findViewById(R.id.iconb_tv)).getText().length() > 0);
        return income;
    }

    /** The withdraw screen its button starts (for a result), once its balance shows. */
    private static WithdrawActivity withdrawScreen(IncomeInfoActivity income) throws Exception {
        income.findViewById(R.id.withdraw_btn).performClick();
        // The withdraw screen is started for a result, and the income screen needs that result to
        // refresh its balance. The class name check makes sure the button started the right
        // screen.
        Intent intent = shadowOf(income).getNextStartedActivityForResult().intent;
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        TestServer.waitFor(() -> ((TextView) withdraw.findViewById(R.id.my_balance_tv)).getText().length() > 0);
        return withdraw;
    }

    private static void fill(Activity a, String name, String number, String bank, String money) {
        ((EditText) a.findViewById(R.id.user_name)).setText(name);
        ((EditText) a.findViewById(R.id.user_number)).setText(number);
        ((EditText) a.findViewById(R.id.user_bank)).setText(bank);
        ((EditText) a.findViewById(R.id.user_money)).setText(money);
    }

    /** Submits and waits for the server's reply (a toast). */
    private static void submit(Activity a) throws Exception {
        // Clearing earlier toasts means the waitFor below cannot be satisfied by a stale toast.
        ShadowToast.reset();
        a.findViewById(R.id.submit_btn).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void withdrawalIsRecordedAndTheIncomeScreenShowsTheNewBalance() throws Exception {
        IncomeInfoActivityTest.earn(server, 1);
        IncomeInfoActivity income = incomeScreen();
        WithdrawActivity withdraw = withdrawScreen(income);
        // After IncomeInfoActivityTest.earn(server, 1), the balance available to withdraw is
        // 1024.70.
        assertEquals("1024.70", ((TextView) withdraw.findViewById(R.id.my_balance_tv)).getText().toString());

        fill(withdraw, "李四", "6222020200112233445", "工商银行", "500");
        submit(withdraw);

        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        // Robolectric does not deliver the result on its own, so it is handed to the income screen
        // here. Its balance then drops by the amount withdrawn: 1024.70 - 500 = 524.70.
        shadowOf(income).receiveResult(withdraw.getIntent(), Activity.RESULT_OK, shadowOf(withdraw).getResultIntent());
        assertEquals("524.70", ((TextView) income.findViewById(R.id.iconb_tv)).getText().toString());

        Withdrawal w = server.store().withdrawals.get(0);
        assertEquals(2, w.customer_id);
        assertEquals("李四", w.name);
        assertEquals("6222020200112233445", w.bank_number);
        assertEquals("工商银行", w.bank_name);
        // The server stores the amount with two decimals, so "500" is kept as "500.00". Status 0
        // is the state that the records screen shows as 处理中.
        assertEquals("500.00", w.money);
        assertEquals(0, w.status);
    }

    @Test
    public void withdrawalOverTheBalanceIsRefused() throws Exception {
        IncomeInfoActivityTest.earn(server, 1);
        WithdrawActivity withdraw = withdrawScreen(incomeScreen());
        // 1024.71 is one cent over the 1024.70 balance. The refusal keeps the screen open and
        // stores no withdrawal.
        fill(withdraw, "李四", "6222020200112233445", "工商银行", "1024.71");
        submit(withdraw);

        assertEquals("提现金额超过可提现余额", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertTrue(server.store().withdrawals.isEmpty());
    }

    @Test
    public void checksToastTheirMessagesBeforeAnythingIsSent() throws Exception {
        // The factory user has earned nothing, so its balance shows 0.00.
        MyOrderInfoActivityTest.loginAs(server, MyOrderInfoActivityTest.FACTORY);
        WithdrawActivity empty = withdrawScreen(incomeScreen());
        assertEquals("0.00", ((TextView) empty.findViewById(R.id.my_balance_tv)).getText().toString());
        fill(empty, "李四", "6222020200112233445", "工商银行", "1");
        // The button is clicked without submit's wait and the toast is read at once, so this check
        // is settled before any reply could arrive.
        empty.findViewById(R.id.submit_btn).performClick();
        assertEquals("无可提现金额", ShadowToast.getTextOfLatestToast());

        IncomeInfoActivityTest.earn(server, 1);
        WithdrawActivity withdraw = withdrawScreen(incomeScreen());
        // Each row holds the name, card number, bank and amount, followed by the toast it should
        // produce. An amount of "0.00" gets the same toast as an empty amount.
        String[][] forms = {{"", "6222", "工商银行", "1", "请输入姓名"}, {"李四", "", "工商银行", "1", "请输入银行卡号"},
                {"李四", "6222", "", "1", "请输入银行卡所属银行"}, {"李四", "6222", "工商银行", "", "请输入提现金额"},
                {"李四", "6222", "工商银行", "0.00", "请输入提现金额"}};
        for (String[] form : forms) {
            fill(withdraw, form[0], form[1], form[2], form[3]);
            withdraw.findViewById(R.id.submit_btn).performClick();
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
    }
}
