package stubserver;

/** What one finished order brought its winner (MoneyRoutes.credit), with the keys of the app's IncomeInfo. */
public class Income {

    public String name = "";
    /** "yyyy-MM-dd HH:mm", when the money receipt was confirmed. */
    public String pay_time = "";
    /** The order's total as it was published, e.g. "19.99". */
    public String total = "";

    /** The company the income is for. */
    transient int customer_id;
}
