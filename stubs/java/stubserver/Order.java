package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * One published order, kept in Store.orders (OrderRoutes adds them). Two kinds:
 * <ul>
 * <li>a processing order (order/sent): process_id 1 加工, 2 代裁, 3 后整, with product type,
 * material, unit, quantity, total, delivery place and date, hosting;</li>
 * <li>a purchase request (order/ReleaseFabric): process_id 4 (the fabric companies' process, as
 * the app's lists test it), process_name 面料 / 辅料 / 坯布 as the form sent it; no total.</li>
 * </ul>
 * Field names are the app's request and model keys. order_status_id: 1 待付款, 2 待中标, 3 待发货,
 * 4 待收货, 5 待收款, 6 待评价; a new order waits for payment when hosted, else is open for bids.
 */
public class Order {

    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_BIDDING = 2;

    public int order_id;
    /** The publisher. */
    public int customer_id;
    public int process_id;
    public String process_name = "";
    public String name = "";
    /** Ids of TypeListData's lists, as sent ("" for a purchase request); names: Store.typeName. */
    public String product_type_id = "";
    public String material_id = "";
    public String product_unit = "";
    public String product_num = "";
    /** The price as the form sent it, e.g. "19.99"; "" for a purchase request. */
    public String total = "";
    public String delivery_place_id = "";
    /** Seconds since 1970, as text. */
    public String delivery_date = "";
    public String comment = "";
    /** 1: the platform holds the payment (hosted), 0: not. */
    public int is_hosting;
    /** Uploaded picture URLs, first shown first. */
    public List<String> images = new ArrayList<String>();
    /** The publisher's address (address/* routes) the goods go to. */
    public String address_id = "";
    public int order_status_id;
    /** "yyyy-MM-dd HH:mm", when published. */
    public String date_added = "";
    /** Customer ids of the companies that bid, in bid order. */
    public final List<Integer> bidders = new ArrayList<Integer>();
    /** The bidder picked as winner; 0 while none is. */
    public int bidder_customer_id;
    /** The last Ping++ charge order/createPingppCharge made for it, or null. */
    public JsonObject charge;
    /** How the winner shipped it (order/confirmDeliver, MyOrderRoutes): 1 courier, 2 delivery (a phone), 3 pickup; 0 not yet. */
    public int shipping_type;
    public String shipping_company_id = "";
    public String shipping_sn = "";
    public String shipping_telephone = "";
    /** The publisher deleted it from its lists (order/removeOrder). */
    public boolean removed;

    /** The first picture, or "". */
    public String image() {
        return images.isEmpty() ? "" : images.get(0);
    }

    /** The app's OrderResultModel_1: what the publishing screens show next. */
    public JsonObject result() {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", String.valueOf(order_id));
        o.addProperty("name", name);
        o.addProperty("image", image());
        o.addProperty("total", total);
        o.addProperty("is_hosting", is_hosting);
        return o;
    }
}
