package stubserver;

/** One withdrawal request (member/setAmount, MoneyRoutes), with the keys of the app's WithdrawInfoModel. */
public class Withdrawal {

    /** The amount, two decimals, e.g. "500.00". */
    public String money = "";
    /** "yyyy-MM-dd HH:mm", when it was requested. */
    public String times = "";
    /** 0 处理中, 1 提现成功, 2 提现失败 (a failed one no longer counts against the balance). */
    public int status;

    /** The company that asked, and the account the money goes to. */
    public transient int customer_id;
    public transient String name = "";
    public transient String bank_number = "";
    public transient String bank_name = "";
}
