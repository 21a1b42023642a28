package stubserver;

import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's money: income, balance and withdrawals. A finished order's total becomes its winner's
 * income (credit, which order/confirmReceiptMoney in MyOrderRoutes calls; Store.incomes); the balance is
 * the income less the withdrawals that did not fail (Store.withdrawals). Amounts answer as text with two
 * decimals, e.g. "1024.70", "0.00".
 * <ul>
 * <li>member/getIncome {customer_id}: IncomeModel {income}, all the customer's income.</li>
 * <li>member/getIncomelist {customer_id}: each income as IncomeInfo (name, pay_time, total), newest first.</li>
 * <li>member/getamount {customer_id}: {amount}, the balance.</li>
 * <li>member/setAmount {customer_id, name, bank_number, bank_name, money}: a withdrawal request (status 0
 * 处理中), at most the balance; answers {amount}, the balance after it.</li>
 * <li>member/getAmountlist {customer_id}: the requests as WithdrawInfoModel (money, times, status), newest first.</li>
 * </ul>
 */
public final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.route("member/getIncome", req -> {
            JsonObject income = new JsonObject();
            income.addProperty("income", text(income(store, Req.num(req, "customer_id"))));
            return income;
        });

        s.route("member/getIncomelist", req -> {
            int customerId = Req.num(req, "customer_id");
            List<Income> list = new ArrayList<Income>();
            for (int i = store.incomes.size() - 1; i >= 0; i--) {
                if (store.incomes.get(i).customer_id == customerId) {
                    list.add(store.incomes.get(i));
                }
            }
            return list;
        });

        s.route("member/getamount", req -> amount(balance(store, Req.num(req, "customer_id"))));

        s.route("member/setAmount", req -> {
            int customerId = Req.num(req, "customer_id");
            Withdrawal w = new Withdrawal();
            w.name = Req.required(req, "name", "请输入姓名");
            w.bank_number = Req.required(req, "bank_number", "请输入银行卡号");
            w.bank_name = Req.required(req, "bank_name", "请输入银行卡所属银行");
            int cents = OrderRoutes.cents(Req.required(req, "money", "请输入提现金额"));
            if (cents <= 0) {
                throw new Fail("请输入正确的提现金额");
            }
            int balance = balance(store, customerId);
            if (cents > balance) {
                throw new Fail("提现金额超过可提现余额");
            }
            w.customer_id = customerId;
            w.money = text(cents);
            w.times = OrderRoutes.now();
            store.withdrawals.add(w);
            return new Msg("提现申请已提交", amount(balance - cents));
        });

        s.route("member/getAmountlist", req -> {
            int customerId = Req.num(req, "customer_id");
            List<Withdrawal> list = new ArrayList<Withdrawal>();
            for (int i = store.withdrawals.size() - 1; i >= 0; i--) {
                if (store.withdrawals.get(i).customer_id == customerId) {
                    list.add(store.withdrawals.get(i));
                }
            }
            return list;
        });
    }

    /** Records the order's total as income of the customer. */
    public static void credit(Store store, int customerId, String orderName, String total) {
        Income income = new Income();
        income.customer_id = customerId;
        income.name = orderName;
        income.pay_time = OrderRoutes.now();
        income.total = total;
        store.incomes.add(income);
    }

    /** All the customer's income, in cents. */
    private static int income(Store store, int customerId) {
        int cents = 0;
        for (Income i : store.incomes) {
            if (i.customer_id == customerId) {
                cents += OrderRoutes.cents(i.total);
            }
        }
        return cents;
    }

    /** The income less the withdrawals that did not fail, in cents. */
    private static int balance(Store store, int customerId) {
        int cents = income(store, customerId);
        for (Withdrawal w : store.withdrawals) {
            if (w.customer_id == customerId && w.status != 2) {
                cents -= OrderRoutes.cents(w.money);
            }
        }
        return cents;
    }

    private static JsonObject amount(int cents) {
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", text(cents));
        return amount;
    }

    private static String text(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
