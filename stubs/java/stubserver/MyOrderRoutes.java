package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of "my orders": the workflow between the user who published an order (the "Sent" side)
 * and the companies that bid for it (the "Accept" side). Each order's order_status_id moves
 * 1 待付款 → 2 待中标 → 3 待发货 → 4 待收货 → 5 待收款 → 6 待评价 → 7 已完成; 8 已关闭 is a cancelled order.
 * <ul>
 * <li>Lists, newest first, PAGE_SIZE rows after the cursor order_id ("0": the first page), of one status
 * (order_status_id, 0 = all), as the app's MyOrderBaseModel: order/getBrandsSentOrderList and
 * order/getSentOrderList {customer_id} the orders the user published (not deleted);
 * order/getFabricAcceptOrderList and order/getAcceptOrderList {bidder_customer_id} the orders the user
 * bid for, while no winner is picked or when the user won.</li>
 * <li>order/getSentOrderButton, order/getAcceptOrderButton {order_id}: the footer buttons of the status
 * for that side (SENT_BUTTONS, ACCEPT_BUTTONS: codes of the app's TypeListData.getOrderStatusBtnTypeMap,
 * at most three, the main one first); the header list is empty. order/getSentOrderStatusBar,
 * order/getAcceptOrderStatusBar {order_id}: the steps of that side, lit up to the status.</li>
 * <li>order/competitivebidding {order_id}: the bidders as BidManageModel; order/successfulbid {order_id,
 * order_customer_id (the publisher), customer_id (the bidder picked)}: 2 → 3.</li>
 * <li>{order_id, customer_id}: order/cancelOrder (publisher, 1/2 → 8), order/cancelBid (a bidder, 1/2: the
 * bid is withdrawn), order/confirmReceiptGoods (publisher, 4 → 5), order/confirmReceiptMoney (winner,
 * 5 → 6: the total is the winner's income, MoneyRoutes.credit), order/removeOrder (publisher, 7/8: gone
 * from its lists).</li>
 * <li>order/confirmDeliver {order_id, customer_id, shipping_type 1 + shipping_company_id + shipping_sn |
 * 2 + shipping_telephone | 3} (winner, 3 → 4); order/getShippingCompanyList {} (data.json's
 * shipping_companies as LogisticsModel); order/getKuaiDiPage {order_id}: KuaidiInfoModel, contents = GET
 * /page/kuaidi/&lt;id&gt;, a page of the stored shipping details (the courier tracking service's stand-in).</li>
 * <li>review/add {customer_id, order_id, rating, text, anonymous, images} (publisher, 6 → 7): a review of
 * the winner (CompanyRoutes.reviews), whose rating becomes the average of the reviews it received.</li>
 * </ul>
 * Each row's web_view_url is GET /page/myorder/&lt;id&gt;, a page of this server describing the order.
 */
final class MyOrderRoutes {

    static final String ORDER_PAGE = "/page/myorder/";
    static final String KUAIDI_PAGE = "/page/kuaidi/";
    static final int PAGE_SIZE = 10;

    static final int SHIPPING = 3;
    static final int RECEIVING = 4;
    static final int MONEY = 5;
    static final int REVIEWING = 6;
    static final int DONE = 7;
    static final int CLOSED = 8;

    static final String[] NAMES = {"", "待付款", "待中标", "待发货", "待收货", "待收款", "待评价", "已完成", "已关闭"};

    /** The publisher's buttons by status: 1 付款, 2 取消订单, 3 竞标管理, 6 查看物流, 7 确认收货, 8 立即评论, 10/11 联系客服, 12 删除订单. */
    static final int[][] SENT_BUTTONS = {{}, {1, 2, 11}, {3, 2, 11}, {10}, {7, 6, 10}, {6, 10}, {8, 6, 10}, {12}, {12}};
    /** The bidder's buttons by status: 4 取消投标, 5 填写物流, 6 查看物流, 9 确认收款, 11 联系客服. */
    static final int[][] ACCEPT_BUTTONS = {{}, {4, 11}, {4, 11}, {5, 11}, {6, 11}, {9, 6, 11}, {6, 11}, {6, 11}, {}};

    private MyOrderRoutes() {
    }

    static void install(final StubServer s) {
        final Store store = s.store();

        s.route("order/getBrandsSentOrderList", req -> list(s, req, true));
        s.route("order/getSentOrderList", req -> list(s, req, true));
        s.route("order/getFabricAcceptOrderList", req -> list(s, req, false));
        s.route("order/getAcceptOrderList", req -> list(s, req, false));

        s.route("order/getSentOrderButton", req -> buttons(SENT_BUTTONS[order(store, req).order_status_id]));
        s.route("order/getAcceptOrderButton", req -> buttons(ACCEPT_BUTTONS[order(store, req).order_status_id]));
        s.route("order/getSentOrderStatusBar", req -> bar(order(store, req), true));
        s.route("order/getAcceptOrderStatusBar", req -> bar(order(store, req), false));

        s.route("order/competitivebidding", req -> {
            Order o = order(store, req);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (int id : o.bidders) {
                User u = store.user(id);
                JsonObject b = new JsonObject();
                b.addProperty("order_id", String.valueOf(o.order_id));
                b.addProperty("order_customer_id", o.customer_id);
                b.addProperty("customer_id", u.customer_id);
                b.addProperty("customer_type_id", u.customer_type_id);
                b.addProperty("company_name", u.company_name);
                b.addProperty("company_address", u.zone_name + u.city_name + u.district_name + u.company_address);
                b.addProperty("avatar", u.avatar);
                b.addProperty("rathing", u.rating);
                b.addProperty("approved", u.approved);
                b.addProperty("is_bidder", o.bidder_customer_id == id ? 1 : 0);
                list.add(b);
            }
            return list;
        });

        s.route("order/successfulbid", req -> {
            Order o = order(store, req);
            if (Req.num(req, "order_customer_id") != o.customer_id) {
                throw new Fail("无权操作该订单");
            }
            if (o.order_status_id != Order.STATUS_BIDDING) {
                throw new Fail("该订单不在竞标中");
            }
            int winner = Req.num(req, "customer_id");
            if (!o.bidders.contains(winner)) {
                throw new Fail("该公司未参与投标");
            }
            o.bidder_customer_id = winner;
            o.order_status_id = SHIPPING;
            return null;
        });

        s.route("order/cancelOrder", req -> {
            Order o = publishers(store, req);
            if (o.order_status_id != Order.STATUS_UNPAID && o.order_status_id != Order.STATUS_BIDDING) {
                throw new Fail("订单当前状态不能取消");
            }
            o.order_status_id = CLOSED;
            return null;
        });

        s.route("order/cancelBid", req -> {
            Order o = order(store, req);
            Integer bidder = Req.num(req, "customer_id");
            if (!o.bidders.contains(bidder)) {
                throw new Fail("您未投标该订单");
            }
            if (o.order_status_id != Order.STATUS_UNPAID && o.order_status_id != Order.STATUS_BIDDING) {
                throw new Fail("竞标已结束，不能取消投标");
            }
            o.bidders.remove(bidder);
            return null;
        });

        s.route("order/confirmDeliver", req -> {
            Order o = winners(store, req, SHIPPING, "订单当前状态不能发货");
            int type = Req.num(req, "shipping_type");
            if (type == 1) {
                String company = Req.str(req, "shipping_company_id");
                if (shippingCompany(store, company) == null) {
                    throw new Fail("请选择物流公司");
                }
                o.shipping_company_id = company;
                o.shipping_sn = Req.required(req, "shipping_sn", "请输入物流单号");
            } else if (type == 2) {
                o.shipping_telephone = Req.required(req, "shipping_telephone", "请输入联系电话");
            } else if (type != 3) {
                throw new Fail("请选择发货方式");
            }
            o.shipping_type = type;
            o.order_status_id = RECEIVING;
            return null;
        });

        s.route("order/confirmReceiptGoods", req -> {
            Order o = publishers(store, req);
            if (o.order_status_id != RECEIVING) {
                throw new Fail("订单当前状态不能确认收货");
            }
            o.order_status_id = MONEY;
            return null;
        });

        s.route("order/confirmReceiptMoney", req -> {
            Order o = winners(store, req, MONEY, "订单当前状态不能确认收款");
            o.order_status_id = REVIEWING;
            MoneyRoutes.credit(store, o.bidder_customer_id, o.name, o.total);
            return null;
        });

        s.route("order/removeOrder", req -> {
            Order o = publishers(store, req);
            if (o.order_status_id != DONE && o.order_status_id != CLOSED) {
                throw new Fail("订单未完成，不能删除");
            }
            o.removed = true;
            return null;
        });

        s.route("order/getShippingCompanyList", req -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : store.list("shipping_companies")) {
                JsonObject c = new JsonObject();
                c.addProperty("shipping_company_id", e.getAsJsonObject().get("shipping_company_id").getAsString());
                c.addProperty("shipping_company_name", e.getAsJsonObject().get("name").getAsString());
                list.add(c);
            }
            return list;
        });

        s.route("order/getKuaiDiPage", req -> {
            Order o = order(store, req);
            if (o.shipping_type == 0) {
                throw new Fail("该订单尚未发货");
            }
            JsonObject k = new JsonObject();
            k.addProperty("type", String.valueOf(o.shipping_type));
            k.addProperty("contents", s.baseUrl() + KUAIDI_PAGE + o.order_id);
            return k;
        });

        s.route("review/add", req -> {
            Order o = publishers(store, req);
            if (o.order_status_id != REVIEWING) {
                throw new Fail("订单当前状态不能评论");
            }
            String text = Req.required(req, "text", "请填写评论内容");
            float rating = Float.parseFloat(Req.required(req, "rating", "请给出评分"));
            if (rating < 1 || rating > 5) {
                throw new Fail("请给出评分");
            }
            User reviewer = store.user(o.customer_id);
            Review r = new Review();
            r.customer_id = o.bidder_customer_id;
            r.order_id = String.valueOf(o.order_id);
            r.rating = rating;
            r.text = text;
            r.images = OrderRoutes.strings(req, "images");
            r.date_added = OrderRoutes.now();
            if (Req.num(req, "anonymous") == 1) {
                r.firstname = "匿名用户";
            } else {
                r.firstname = reviewer.name.isEmpty() ? reviewer.company_name : reviewer.name;
                r.avatar = reviewer.avatar;
            }
            CompanyRoutes.reviews.add(r);
            float sum = 0;
            int count = 0;
            for (Review each : CompanyRoutes.reviews) {
                if (each.customer_id == r.customer_id) {
                    sum += each.rating;
                    count++;
                }
            }
            store.user(r.customer_id).rating = new BigDecimal(sum / count).setScale(1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            o.order_status_id = DONE;
            return null;
        });

        s.path(ORDER_PAGE, ex -> {
            String html;
            synchronized (store) {
                Order o = store.order(pageId(ex.getRequestURI().getPath(), ORDER_PAGE));
                html = o == null ? "<html><body><p>订单不存在</p></body></html>" : orderPage(store, o);
            }
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        s.path(KUAIDI_PAGE, ex -> {
            String html;
            synchronized (store) {
                Order o = store.order(pageId(ex.getRequestURI().getPath(), KUAIDI_PAGE));
                html = o == null || o.shipping_type == 0 ? "<html><body><p>暂无物流信息</p></body></html>" : kuaidiPage(store, o);
            }
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A page of the user's orders on one side (sent: published by customer_id; else bid for by bidder_customer_id). */
    private static List<JsonObject> list(StubServer s, JsonObject req, boolean sent) {
        Store store = s.store();
        int viewer = Req.num(req, sent ? "customer_id" : "bidder_customer_id");
        int status = Req.num(req, "order_status_id");
        int cursor = Req.num(req, "order_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = store.orders.size() - 1; i >= 0 && rows.size() < PAGE_SIZE; i--) {
            Order o = store.orders.get(i);
            boolean mine = sent ? o.customer_id == viewer && !o.removed
                    : o.bidders.contains(viewer) && (o.bidder_customer_id == 0 || o.bidder_customer_id == viewer);
            if (mine && (cursor == 0 || o.order_id < cursor) && (status == 0 || o.order_status_id == status)) {
                rows.add(row(s, o, sent));
            }
        }
        return rows;
    }

    /** The app's MyOrderBaseModel of an order; company_info is the other side (none while no winner is picked). */
    private static JsonObject row(StubServer s, Order o, boolean sent) {
        Store store = s.store();
        JsonObject r = new JsonObject();
        r.addProperty("order_id", String.valueOf(o.order_id));
        r.addProperty("customer_id", String.valueOf(o.customer_id));
        r.addProperty("name", o.name);
        r.addProperty("image", o.image());
        r.addProperty("date_added", o.date_added);
        r.addProperty("total", o.total);
        r.addProperty("material_name", store.typeName("material", o.material_id));
        r.addProperty("product_num", o.product_num);
        r.addProperty("product_unit_name", store.typeName("unit", o.product_unit));
        r.addProperty("process_id", o.process_id);
        r.addProperty("is_hosting", o.is_hosting);
        r.addProperty("order_status_id", o.order_status_id);
        r.addProperty("order_status_name", NAMES[o.order_status_id]);
        r.addProperty("can_review", sent && o.order_status_id == REVIEWING ? 1 : 0);
        for (Address a : store.addresses) {
            if (a.address_id.equals(o.address_id)) {
                JsonObject address = new JsonObject();
                address.addProperty("shipping_firstname", a.firstname);
                address.addProperty("telephone", a.telephone);
                address.addProperty("shipping_address_1", a.zone + a.city + a.district + a.address_1);
                r.add("address_info", address);
            }
        }
        JsonObject company = new JsonObject();
        User other = store.user(sent ? o.bidder_customer_id : o.customer_id);
        if (other != null) {
            company.addProperty("customer_id", String.valueOf(other.customer_id));
            company.addProperty("company_name", other.company_name);
            company.addProperty("telephone", other.telephone);
        }
        r.add("company_info", company);
        r.addProperty("web_view_url", s.baseUrl() + ORDER_PAGE + o.order_id);
        return r;
    }

    private static JsonObject buttons(int[] codes) {
        JsonObject b = new JsonObject();
        b.add("header_button_list", new JsonArray());
        JsonArray footer = new JsonArray();
        for (int code : codes) {
            footer.add(code);
        }
        b.add("footer_button_list", footer);
        return b;
    }

    /** The steps of a side (the publisher of a hosted order pays first), lit up to the order's status. */
    private static List<JsonObject> bar(Order o, boolean sent) {
        List<JsonObject> bar = new ArrayList<JsonObject>();
        for (int step = sent && o.is_hosting == 1 ? Order.STATUS_UNPAID : Order.STATUS_BIDDING; step <= REVIEWING; step++) {
            JsonObject j = new JsonObject();
            j.addProperty("order_status_name", NAMES[step]);
            j.addProperty("light", o.order_status_id != CLOSED && step <= o.order_status_id ? 1 : 0);
            bar.add(j);
        }
        return bar;
    }

    static Order order(Store store, JsonObject req) {
        Order o = store.order(Req.num(req, "order_id"));
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** The order when customer_id published it. */
    private static Order publishers(Store store, JsonObject req) {
        Order o = order(store, req);
        if (Req.num(req, "customer_id") != o.customer_id) {
            throw new Fail("无权操作该订单");
        }
        return o;
    }

    /** The order when customer_id won it and it is in that status. */
    private static Order winners(Store store, JsonObject req, int status, String wrongStatus) {
        Order o = order(store, req);
        if (o.bidder_customer_id == 0 || Req.num(req, "customer_id") != o.bidder_customer_id) {
            throw new Fail("您未中标该订单");
        }
        if (o.order_status_id != status) {
            throw new Fail(wrongStatus);
        }
        return o;
    }

    /** data.json's shipping company with that id, or null. */
    private static JsonObject shippingCompany(Store store, String id) {
        for (JsonElement e : store.list("shipping_companies")) {
            if (e.getAsJsonObject().get("shipping_company_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int pageId(String path, String prefix) {
        return Integer.parseInt("0" + path.substring(prefix.length()).replaceAll("\\D", ""));
    }

    private static String orderPage(Store store, Order o) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        b.append("<h3>").append(ProductRoutes.escape(o.name)).append("</h3>");
        b.append("<p>类型：").append(ProductRoutes.escape(o.process_name)).append("</p>");
        b.append("<p>数量：").append(ProductRoutes.escape(o.product_num)).append(store.typeName("unit", o.product_unit)).append("</p>");
        if (!o.total.isEmpty()) {
            b.append("<p>价格：￥").append(ProductRoutes.escape(o.total)).append("</p>");
        }
        b.append("<p>").append(ProductRoutes.escape(o.comment)).append("</p>");
        for (String image : o.images) {
            b.append("<img src=\"").append(ProductRoutes.escape(image)).append("\" width=\"100%\"/>");
        }
        return b.append("</body></html>").toString();
    }

    /** The stored shipping details; a courier's number shows as the tracking service's stand-in would. */
    private static String kuaidiPage(Store store, Order o) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (o.shipping_type == 1) {
            b.append("<h3>").append(shippingCompany(store, o.shipping_company_id).get("name").getAsString()).append("</h3>");
            b.append("<p>运单号：").append(ProductRoutes.escape(o.shipping_sn)).append("</p>");
            b.append("<p>已发货，等待快递公司揽收</p>");
        } else if (o.shipping_type == 2) {
            b.append("<h3>配送</h3><p>联系电话：").append(ProductRoutes.escape(o.shipping_telephone)).append("</p>");
        } else {
            b.append("<h3>自提</h3>");
        }
        return b.append("</body></html>").toString();
    }
}
