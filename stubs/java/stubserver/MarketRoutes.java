package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of the marketplace (the factory tab): the orders users published (Store.orders, open
 * ones are Order.STATUS_BIDDING), the fabric products (Store.products), their details, bids and
 * collecting them.
 * <ul>
 * <li>order/getRecommendOrderList {customer_id}: open orders for the viewer: of its process when it
 * is a factory (type 1-3), purchase requests when it is a fabric company, all for others; newest
 * first, at most 6. order/getNewOrderList: open orders, newest first, at most 10;
 * order/getHotOrderList: the same, most bids first. Rows: the app's ProcessingOrderModel.</li>
 * <li>order/factoryOrderList {order_id (cursor: "0", then the last id of the page before), process_id,
 * order_field, keywords}: open orders of that process (4: purchase requests) whose name holds the
 * keywords, PAGE a page after the cursor. order_field for processing orders: 0 newest, 1 price
 * (highest first), 2 quantity (most first); for purchase requests: 0 and 1 newest, 2 quantity.</li>
 * <li>order/getorders {order_id, customer_id (the viewer)}: ProcessingOrderInfoModel (Bid: how many bid,
 * myBid/is_collection: the viewer's), web_view_url = MyOrderRoutes' page of the order;
 * order/getordersFabric: FabricBuyInfoModel.</li>
 * <li>order/setBid {order_id, customer_id}: adds the bidder to Order.bidders. Brand companies may not
 * bid; fabric companies only on purchase requests, and only they on those; once per company, not on
 * its own order, only while the order is open.</li>
 * <li>order/addorderCollection {order_id, collection_id, status}, order/addproductCollection {product_id,
 * collection_id, status}: a favourite (Store.addCollection, status "1" an order, "2" a product).</li>
 * <li>product/getProductList {product_id (cursor: 0, then the last id), order_field, keywords}: products
 * whose name holds the keywords as the app's FabricProvisionModel, PAGE a page; order_field 0 and 1
 * newest first, 2 price (lowest first).</li>
 * </ul>
 */
final class MarketRoutes {

    static final int PAGE = 10;

    private MarketRoutes() {
    }

    static void install(final StubServer s) {
        final Store store = s.store();

        s.route("order/getRecommendOrderList", req -> {
            User viewer = store.user(Req.num(req, "customer_id"));
            List<Order> list = new ArrayList<Order>();
            for (Order o : newest(store)) {
                if (viewer == null || viewer.customer_type_id == 0
                        || (viewer.customer_type_id == 4 ? o.process_id == 4 : o.process_id == viewer.customer_type_id)) {
                    list.add(o);
                }
            }
            return rows(store, list.subList(0, Math.min(6, list.size())));
        });

        s.route("order/getNewOrderList", req -> {
            List<Order> list = newest(store);
            return rows(store, list.subList(0, Math.min(PAGE, list.size())));
        });

        s.route("order/getHotOrderList", req -> {
            List<Order> list = newest(store);
            Collections.sort(list, new Comparator<Order>() {
                @Override
                public int compare(Order a, Order b) {
                    return b.bidders.size() - a.bidders.size();
                }
            });
            return rows(store, list.subList(0, Math.min(PAGE, list.size())));
        });

        s.route("order/factoryOrderList", req -> {
            int process = Req.num(req, "process_id");
            String keywords = Req.str(req, "keywords");
            List<Order> list = new ArrayList<Order>();
            for (Order o : newest(store)) {
                if (o.process_id == process && o.name.contains(keywords)) {
                    list.add(o);
                }
            }
            int field = Req.num(req, "order_field");
            if (field == 1 && process != 4) {
                Collections.sort(list, new Comparator<Order>() {
                    @Override
                    public int compare(Order a, Order b) {
                        return OrderRoutes.cents(b.total) - OrderRoutes.cents(a.total);
                    }
                });
            } else if (field == 2) {
                Collections.sort(list, new Comparator<Order>() {
                    @Override
                    public int compare(Order a, Order b) {
                        return Double.compare(number(b.product_num), number(a.product_num));
                    }
                });
            }
            // After the cursor; a cursor no longer listed (closed meanwhile) ends the list rather than repeat it.
            int cursor = Req.num(req, "order_id");
            int from = cursor == 0 ? 0 : list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).order_id == cursor) {
                    from = i + 1;
                }
            }
            return rows(store, list.subList(from, Math.min(from + PAGE, list.size())));
        });

        s.route("order/getorders", req -> {
            Order o = order(store, req);
            User owner = store.user(o.customer_id);
            int viewer = Req.num(req, "customer_id");
            JsonObject json = new JsonObject();
            json.addProperty("order_id", String.valueOf(o.order_id));
            json.addProperty("customer_id", o.customer_id);
            json.addProperty("name", o.name);
            json.addProperty("product_num", o.product_num);
            json.addProperty("total", o.total);
            json.addProperty("Bid", o.bidders.size());
            json.addProperty("myBid", o.bidders.contains(viewer) ? 1 : 0);
            json.addProperty("product_unit", store.typeName("unit", o.product_unit));
            json.addProperty("process_id", String.valueOf(o.process_id));
            json.addProperty("process_name", o.process_name);
            json.addProperty("product_typename", store.typeName("product_type", o.product_type_id));
            json.addProperty("material_typename", store.typeName("material", o.material_id));
            json.addProperty("delivery_date", o.delivery_date);
            json.addProperty("delivery_date_typename", store.typeName("delivery_place", o.delivery_place_id));
            json.addProperty("date_added", o.date_added);
            json.addProperty("is_hosting", o.is_hosting);
            json.addProperty("comment", o.comment);
            json.addProperty("is_collection", collected(store, viewer, o));
            json.addProperty("web_view_url", s.baseUrl() + MyOrderRoutes.ORDER_PAGE + o.order_id);
            json.addProperty("image", o.image());
            json.addProperty("avatar", owner.avatar);
            json.addProperty("firstname", owner.name);
            return json;
        });

        s.route("order/getordersFabric", req -> {
            Order o = order(store, req);
            User owner = store.user(o.customer_id);
            int viewer = Req.num(req, "customer_id");
            JsonObject json = new JsonObject();
            json.addProperty("customer_id", o.customer_id);
            json.addProperty("name", o.name);
            json.addProperty("image", o.image());
            json.addProperty("company_address", ProductRoutes.address(owner));
            json.addProperty("product_num", o.product_num);
            json.addProperty("product_unit", store.typeName("unit", o.product_unit));
            json.addProperty("Bid", o.bidders.size());
            json.addProperty("myBid", o.bidders.contains(viewer) ? 1 : 0);
            json.addProperty("is_collection", collected(store, viewer, o));
            json.addProperty("web_view_url", s.baseUrl() + MyOrderRoutes.ORDER_PAGE + o.order_id);
            json.addProperty("avatar", owner.avatar);
            json.addProperty("firstname", owner.name);
            return json;
        });

        s.route("order/setBid", req -> {
            User u = store.user(Req.num(req, "customer_id"));
            if (u == null) {
                throw new Fail("请先登录");
            }
            Order o = order(store, req);
            if (u.customer_type_id == 0 || (u.customer_type_id == 4) != (o.process_id == 4)) {
                throw new Fail("您身份不符，不能参与投标");
            }
            if (o.customer_id == u.customer_id) {
                throw new Fail("不能投标自己的订单");
            }
            if (o.order_status_id != Order.STATUS_BIDDING) {
                throw new Fail("该订单已停止投标");
            }
            if (o.bidders.contains(u.customer_id)) {
                throw new Fail("您已投标，请勿重复投标");
            }
            o.bidders.add(u.customer_id);
            return new Msg("投标成功", null);
        });

        s.route("order/addorderCollection", req -> {
            int collector = collector(store, req);
            Order o = order(store, req);
            if (collected(store, collector, o) == 1) {
                throw new Fail("已收藏");
            }
            store.addCollection(collector, "1", String.valueOf(o.order_id));
            return null;
        });

        s.route("order/addproductCollection", req -> {
            int collector = collector(store, req);
            Product p = ProductRoutes.product(store, req);
            if (store.collection(collector, "2", String.valueOf(p.product_id)) != null) {
                throw new Fail("已收藏");
            }
            store.addCollection(collector, "2", String.valueOf(p.product_id));
            return null;
        });

        s.route("product/getProductList", req -> {
            String keywords = Req.str(req, "keywords");
            List<Product> list = new ArrayList<Product>();
            for (Product p : store.products) {
                if (p.name.contains(keywords)) {
                    list.add(0, p);
                }
            }
            if (Req.num(req, "order_field") == 2) {
                Collections.sort(list, new Comparator<Product>() {
                    @Override
                    public int compare(Product a, Product b) {
                        return OrderRoutes.cents(a.price) - OrderRoutes.cents(b.price);
                    }
                });
            }
            int cursor = Req.num(req, "product_id");
            int from = cursor == 0 ? 0 : list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).product_id == cursor) {
                    from = i + 1;
                }
            }
            JsonArray rows = new JsonArray();
            for (Product p : list.subList(from, Math.min(from + PAGE, list.size()))) {
                User owner = store.user(p.customer_id);
                JsonObject row = ProductRoutes.listed(store, p);
                row.addProperty("customer_id", p.customer_id);
                row.addProperty("product_unit_name", store.typeName("unit", p.product_unit));
                row.addProperty("avatar", owner.avatar);
                row.addProperty("firstname", owner.name);
                rows.add(row);
            }
            return rows;
        });
    }

    static Order order(Store store, JsonObject req) {
        Order o = store.order(Req.num(req, "order_id"));
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    /** The open orders, newest first. */
    static List<Order> newest(Store store) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : store.orders) {
            if (o.order_status_id == Order.STATUS_BIDDING) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** Orders as the app's ProcessingOrderModel (and FabricBuyModel) reads them. */
    static JsonArray rows(Store store, List<Order> orders) {
        JsonArray rows = new JsonArray();
        for (Order o : orders) {
            JsonObject row = new JsonObject();
            row.addProperty("order_id", String.valueOf(o.order_id));
            row.addProperty("customer_id", o.customer_id);
            row.addProperty("process_id", o.process_id);
            row.addProperty("name", o.name);
            row.addProperty("image", o.image());
            row.addProperty("date_added", o.date_added);
            row.addProperty("address", ProductRoutes.address(store.user(o.customer_id)));
            row.addProperty("material_name", store.typeName("material", o.material_id));
            row.addProperty("product_num", o.product_num);
            row.addProperty("product_unit_name", store.typeName("unit", o.product_unit));
            row.addProperty("total", o.total);
            row.addProperty("is_hosting", o.is_hosting);
            rows.add(row);
        }
        return rows;
    }

    static int collected(Store store, int viewer, Order o) {
        return store.collection(viewer, "1", String.valueOf(o.order_id)) != null ? 1 : 0;
    }

    /** The collecting user's id (collection_id); Fail unless registered. */
    static int collector(Store store, JsonObject req) {
        int collector = Req.num(req, "collection_id");
        if (store.user(collector) == null) {
            throw new Fail("请先登录");
        }
        return collector;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
