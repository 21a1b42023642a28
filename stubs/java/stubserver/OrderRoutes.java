package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Routes of publishing orders (Order, Store.orders) and paying for hosted ones:
 * <ul>
 * <li>order/sent (the app's OrderSentModel_1): a processing order; hosted it waits for payment,
 * else it is open for bids. Answers OrderResultModel_1 (Order.result).</li>
 * <li>order/ReleaseFabric (OrderSentModel_3): a purchase request, process_id 4, open for bids.</li>
 * <li>order/createPingppCharge {channel, amount (cents), order_no}: a Ping++ charge object for
 * an unpaid order, kept as Order.charge; the amount must be the order's total in cents.</li>
 * </ul>
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.route("order/sent", req -> {
            User u = publisher(store, req);
            int process = Req.num(req, "process_id");
            if (process < 1 || process > 3) {
                throw new Fail("请选择加工类型");
            }
            String name = Req.required(req, "name", "请输入订单名称");
            String num = Req.required(req, "product_num", "请输入数量");
            String total = Req.required(req, "total", "请输入价格");
            if (cents(total) <= 0) {
                throw new Fail("请输入正确的价格");
            }
            String date = Req.required(req, "delivery_date", "请输入交货日期");
            String address = address(store, u, req);
            Order o = store.addOrder(u.customer_id);
            o.process_id = process;
            o.process_name = store.typeName("process", String.valueOf(process));
            o.name = name;
            o.product_type_id = Req.str(req, "product_type_id");
            o.material_id = Req.str(req, "material_id");
            o.product_unit = Req.str(req, "product_unit");
            o.product_num = num;
            o.total = total;
            o.delivery_place_id = Req.str(req, "delivery_place_id");
            o.delivery_date = date;
            o.comment = Req.str(req, "comment");
            o.is_hosting = Req.num(req, "is_hosting");
            o.images = strings(req, "img_src_list");
            o.address_id = address;
            o.order_status_id = o.is_hosting == 1 ? Order.STATUS_UNPAID : Order.STATUS_BIDDING;
            o.date_added = now();
            return o.result();
        });

        s.route("order/ReleaseFabric", req -> {
            User u = publisher(store, req);
            if (u.customer_type_id == 0) {
                throw new Fail("您身份不符，不能发布采购");
            }
            String kind = store.typeName("process", Req.str(req, "process_id"));
            if (Req.num(req, "process_id") < 4 || kind.isEmpty()) {
                throw new Fail("请选择采购类型");
            }
            String name = Req.required(req, "name", "请输入订单名称");
            String num = Req.required(req, "product_num", "请输入数量");
            String address = address(store, u, req);
            Order o = store.addOrder(u.customer_id);
            o.process_id = 4;
            o.process_name = kind;
            o.name = name;
            o.product_unit = Req.str(req, "product_unit");
            o.product_num = num;
            o.comment = Req.str(req, "comment");
            o.images = strings(req, "img_src_list");
            o.address_id = address;
            o.order_status_id = Order.STATUS_BIDDING;
            o.date_added = now();
            return o.result();
        });

        s.route("order/createPingppCharge", req -> {
            Order o = store.order(Req.num(req, "order_no"));
            if (o == null) {
                throw new Fail("订单不存在");
            }
            String channel = Req.str(req, "channel");
            if (!channel.equals("wx") && !channel.equals("alipay")) {
                throw new Fail("请选择支付方式");
            }
            if (o.order_status_id != Order.STATUS_UNPAID) {
                throw new Fail("该订单无需付款");
            }
            int cents = cents(o.total);
            if (Req.num(req, "amount") != cents) {
                throw new Fail("支付金额与订单金额不符");
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_stub_" + o.order_id + "_" + System.currentTimeMillis());
            charge.addProperty("object", "charge");
            charge.addProperty("livemode", false);
            charge.addProperty("paid", false);
            charge.addProperty("channel", channel);
            charge.addProperty("order_no", String.valueOf(o.order_id));
            charge.addProperty("amount", cents);
            charge.addProperty("currency", "cny");
            charge.addProperty("subject", o.name);
            charge.addProperty("body", o.name);
            charge.add("credential", new JsonObject());
            o.charge = charge;
            return charge;
        });
    }

    /** The user a publishing request is sent for; Fail unless registered and with a complete profile. */
    static User publisher(Store store, JsonObject req) {
        User u = store.user(Req.num(req, "customer_id"));
        if (u == null) {
            throw new Fail("请先登录");
        }
        if (u.is_complete == 0) {
            throw new Fail("请先完善资料");
        }
        return u;
    }

    /** The request's address_id; Fail unless it is one of the user's addresses. */
    static String address(Store store, User u, JsonObject req) {
        String id = Req.str(req, "address_id");
        for (Address a : store.addresses) {
            if (a.customer_id == u.customer_id && a.address_id.equals(id)) {
                return id;
            }
        }
        throw new Fail("请选择地址");
    }

    /** A price in cents, e.g. "19.99" is 1999; 0 when it is no number. */
    static int cents(String price) {
        try {
            return new BigDecimal(price).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A request's array of strings, without empty ones; [] when absent. */
    static List<String> strings(JsonObject req, String key) {
        List<String> list = new ArrayList<String>();
        if (Req.has(req, key) && req.get(key).isJsonArray()) {
            JsonArray array = req.getAsJsonArray(key);
            for (JsonElement e : array) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) {
                    list.add(e.getAsString().trim());
                }
            }
        }
        return list;
    }

    /** Now, as the app shows date_added: "yyyy-MM-dd HH:mm". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
