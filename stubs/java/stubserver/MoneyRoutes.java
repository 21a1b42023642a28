package stubserver;

/**
 * The Me tab's money: income, balance and withdrawals (issue 9 writes its routes). For now only
 * credit, which order/confirmReceiptMoney (MyOrderRoutes) calls: a finished order's total becomes
 * its winner's income (Store.incomes).
 */
public final class MoneyRoutes {

    private MoneyRoutes() {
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
}
