/*
 * Registers routes on the StubServer that let a registered user with a completed profile and
 * customer_type_id 4 add a fabric product, and let callers list a company's products, delete one
 * and fetch one's details. Lists and the add result share one JSON builder, and the detail answer
 * links, through the server's base URL, to an HTML page path that takes the product id from the
 * digits of the URL. The page handler locks the Store while it reads from it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * Routes of fabric products (Product, Store.products), which fabric companies publish:
 * <ul>
 * <li>product/addProduct {customer_id, name, material_id (4 面料, 5 辅料, 6 坯布), price,
 * product_image: [urls], description, door, product_unit}: the product as the app's
 * OrderResultModel_3 and FabricModel read it (listed).</li>
 * <li>member/getproductlist {customer_id}: that company's products, oldest first (listed).</li>
 * <li>member/delproduct {product_id}.</li>
 * <li>product/getProduct {product_id, customer_id (the viewer, "0" logged out)}: the app's
 * FabricProvisionInfoModel (detailed), web_view_url = GET /page/product/&lt;id&gt;, a page of this
 * server describing it.</li>
 * </ul>
 */
final class ProductRoutes {

    static final String PAGE = "/page/product/";

    private ProductRoutes() {
    }

    static void install(final StubServer s) {
        final Store store = s.store();

        s.route("product/addProduct", req -> {
            User u = OrderRoutes.publisher(store, req);
            if (u.customer_type_id != 4) {
                throw new Fail("您身份不符，不能发布面料");
            }
            String name = Req.required(req, "name", "请输入名称");
            String price = Req.required(req, "price", "请输入价格");
            if (OrderRoutes.cents(price) <= 0) {
                throw new Fail("请输入正确的价格");
            }
            Product p = store.addProduct(u.customer_id);
            p.name = name;
            p.material_id = Req.str(req, "material_id");
            p.price = price;
            p.product_unit = Req.str(req, "product_unit");
            p.door = Req.str(req, "door");
            p.description = Req.str(req, "description");
            p.images = OrderRoutes.strings(req, "product_image");
            p.date_added = OrderRoutes.now();
            return listed(store, p);
        });

        s.route("member/getproductlist", req -> {
            int customer = Req.num(req, "customer_id");
            JsonArray list = new JsonArray();
            for (Product p : store.products) {
                if (p.customer_id == customer) {
                    list.add(listed(store, p));
                }
            }
            return list;
        });

        s.route("member/delproduct", req -> {
            store.products.remove(product(store, req));
            return null;
        });

        s.route("product/getProduct", req -> {
            Product p = product(store, req);
            User owner = store.user(p.customer_id);
            JsonObject o = new JsonObject();
            o.addProperty("customer_id", p.customer_id);
            o.addProperty("name", p.name);
            o.addProperty("image", p.image());
            o.addProperty("address", address(owner));
            o.addProperty("price", p.price);
            o.addProperty("product_unit_name", store.typeName("unit", p.product_unit));
            o.addProperty("telephone", owner.telephone);
            o.addProperty("is_collection",
                    store.collection(Req.num(req, "customer_id"), "2", String.valueOf(p.product_id)) != null ? 1 : 0);
            o.addProperty("web_view_url", s.baseUrl() + PAGE + p.product_id);
            o.addProperty("avatar", owner.avatar);
            o.addProperty("firstname", owner.name);
            return o;
        });

        s.path(PAGE, ex -> {
            String html;
            synchronized (store) {
                Product p = store.product(Integer.parseInt("0" + ex.getRequestURI().getPath().substring(PAGE.length())
                        .replaceAll("\\D", "")));
                html = p == null ? "<html><body><p>面料不存在</p></body></html>" : page(store, p);
            }
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    static Product product(Store store, JsonObject req) {
        Product p = store.product(Req.num(req, "product_id"));
        if (p == null) {
            throw new Fail("面料不存在");
        }
        return p;
    }

    /** A product as the app's lists and result screen read it (FabricModel, OrderResultModel_3). */
    static JsonObject listed(Store store, Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", String.valueOf(p.product_id));
        o.addProperty("name", p.name);
        o.addProperty("image", p.image());
        o.addProperty("date_added", p.date_added);
        o.addProperty("address", address(store.user(p.customer_id)));
        o.addProperty("price", p.price);
        o.addProperty("product_unit", store.typeName("unit", p.product_unit));
        return o;
    }

    /** Where the company is: its address as its company info gives it. */
    static String address(User u) {
        return u.company_address;
    }

    static String page(Store store, Product p) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        b.append("<h3>").append(escape(p.name)).append("</h3>");
        b.append("<p>类型：").append(store.typeName("process", p.material_id)).append("</p>");
        b.append("<p>价格：￥").append(escape(p.price)).append("/").append(store.typeName("unit", p.product_unit)).append("</p>");
        if (!p.door.isEmpty()) {
            b.append("<p>门幅：").append(escape(p.door)).append("</p>");
        }
        b.append("<p>").append(escape(p.description)).append("</p>");
        for (String image : p.images) {
            b.append("<img src=\"").append(escape(image)).append("\" width=\"100%\"/>");
        }
        return b.append("</body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
