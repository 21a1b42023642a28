package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Routes of companies: a user's company info, the home list and the company search (the app's AMap
 * cloud routes, answered from the users this server holds), regions, hot cities and banners from
 * data.json, a company's page with collecting (Store.collections, status "0"), and reviews.
 * <ul>
 * <li>index/updateCompanyInfo {customer_id, company_name, customer_type_id, product_type_id, company_scale,
 * company_address, zone_id, city_id, district_id, company_content, is_default}: keeps the keys sent, takes
 * the region names and the location (the district's centre, else the city's) from data.json; is_complete 1;
 * is_default "1" makes the company address the user's default delivery address.</li>
 * <li>member/getCustomerContent {customer_id}, order/getOrderCustomer {customer_id, collection_id}: the
 * CompanyModel, with is_collection for the viewer collection_id.</li>
 * <li>order/addcustomerCollection {customer_id, collection_id, status}: collection_id collects the company.</li>
 * <li>amap/readDatByCloud {city, type, keyword, limit, page}: the city's companies of customer type "type"
 * (in district "keyword" when given); amap/searchKeywordByCloud {city, keyword, limit, page}: the city's
 * companies whose name holds the keyword. Rows have AllListModel's keys, in registration order, limit a page;
 * an empty page answers the message 暂无数据 (page 1) or 没有更多数据.</li>
 * <li>amap/getChildrenRegion {citycode}: the city (level "city") and its districts; amap/getHotCity {}.</li>
 * <li>ad/getAdList {}: the banners, their thumbs served by GET /files/banner/ (a plain picture).</li>
 * <li>review/getList {customer_id}: the company's reviews, newest first. A company's rating (its
 * CompanyModel rating, its row's score, MeRoutes' index/getCustomerRating) is its User.rating.</li>
 * </ul>
 */
public final class CompanyRoutes {

    /** Reviews of companies, oldest first; emptied when a server starts (tests run one server at a time). */
    public static final List<Review> reviews = new ArrayList<Review>();

    private CompanyRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();
        final Gson gson = s.gson();
        reviews.clear();

        s.route("index/updateCompanyInfo", req -> {
            User u = user(store, Req.num(req, "customer_id"));
            u.company_name = sent(req, "company_name", u.company_name);
            u.product_type_id = sent(req, "product_type_id", u.product_type_id);
            u.company_scale = sent(req, "company_scale", u.company_scale);
            u.company_address = sent(req, "company_address", u.company_address);
            u.zone_id = sent(req, "zone_id", u.zone_id);
            u.city_id = sent(req, "city_id", u.city_id);
            u.district_id = sent(req, "district_id", u.district_id);
            u.company_content = sent(req, "company_content", u.company_content);
            if (Req.has(req, "customer_type_id")) {
                u.customer_type_id = Req.num(req, "customer_type_id");
            }
            u.product_type_name = store.typeName("product_type", u.product_type_id);
            place(store, u);
            if (u.createtime.isEmpty()) {
                long last = 0;
                for (User other : store.users) {
                    last = Math.max(last, other.createtime.isEmpty() ? 0 : Long.parseLong(other.createtime));
                }
                u.createtime = String.valueOf(Math.max(System.currentTimeMillis(), last + 1));
            }
            if ("1".equals(Req.str(req, "is_default"))) {
                defaultAddress(store, u);
            }
            u.is_complete = 1;
            return new Msg("保存成功", null);
        });

        s.route("member/getCustomerContent", req -> company(store, gson, user(store, Req.num(req, "customer_id")), 0));

        s.route("order/getOrderCustomer", req -> {
            User u = store.user(Req.num(req, "customer_id"));
            if (u == null) {
                throw new Fail("该公司不存在");
            }
            return company(store, gson, u, Req.num(req, "collection_id"));
        });

        s.route("order/addcustomerCollection", req -> {
            int collector = Req.num(req, "collection_id");
            if (store.user(collector) == null) {
                throw new Fail("请先登录");
            }
            int companyId = Req.num(req, "customer_id");
            if (store.user(companyId) == null) {
                throw new Fail("该公司不存在");
            }
            if (store.collection(collector, "0", String.valueOf(companyId)) != null) {
                throw new Fail("已收藏");
            }
            store.addCollection(collector, "0", String.valueOf(companyId));
            return null;
        });

        s.route("amap/readDatByCloud", req -> {
            String type = Req.str(req, "type");
            String keyword = Req.str(req, "keyword");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (User u : companies(store, Req.str(req, "city"))) {
                if (String.valueOf(u.customer_type_id).equals(type)
                        && (keyword.isEmpty() || u.district_name.equals(keyword))) {
                    rows.add(row(u));
                }
            }
            return page(rows, req);
        });

        s.route("amap/searchKeywordByCloud", req -> {
            String keyword = Req.str(req, "keyword");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (User u : companies(store, Req.str(req, "city"))) {
                if (u.company_name.contains(keyword)) {
                    rows.add(row(u));
                }
            }
            return page(rows, req);
        });

        s.route("amap/getChildrenRegion", req -> {
            String citycode = Req.str(req, "citycode");
            JsonArray list = new JsonArray();
            for (JsonElement p : store.list("regions")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    if (city.get("citycode").getAsString().equals(citycode)) {
                        list.add(region(city, "city", citycode));
                        for (JsonElement d : city.getAsJsonArray("districts")) {
                            list.add(region(d.getAsJsonObject(), "district", citycode));
                        }
                    }
                }
            }
            return list;
        });

        s.route("amap/getHotCity", req -> store.list("hot_cities"));

        s.route("ad/getAdList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("banners")) {
                JsonObject banner = new JsonObject();
                banner.addProperty("thumb", s.baseUrl() + e.getAsJsonObject().get("thumb").getAsString());
                banner.addProperty("link", e.getAsJsonObject().get("link").getAsString());
                list.add(banner);
            }
            return list;
        });

        s.path("/files/banner/", ex -> {
            BufferedImage image = new BufferedImage(720, 210, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(ex.getRequestURI().getPath().hashCode()));
            g.fillRect(0, 0, 720, 210);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StubServer.send(ex, 200, "image/png", png.toByteArray());
        });

        s.route("review/getList", req -> {
            int companyId = Req.num(req, "customer_id");
            List<Review> list = new ArrayList<Review>();
            for (Review r : reviews) {
                if (r.customer_id == companyId) {
                    list.add(0, r);
                }
            }
            return list;
        });
    }

    private static User user(Store store, int customerId) {
        User u = store.user(customerId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    /** The key's text when the request has it, else the value kept. */
    private static String sent(JsonObject req, String key, String kept) {
        return Req.has(req, key) ? Req.str(req, key) : kept;
    }

    /** The company's address becomes the user's default delivery address (the completion screen's 设为默认地址). */
    private static void defaultAddress(Store store, User u) {
        Address a = new Address();
        a.address_id = String.valueOf(++store.lastAddressId);
        a.customer_id = u.customer_id;
        a.firstname = u.name;
        a.telephone = u.telephone;
        a.zone_id = u.zone_id;
        a.zone = u.zone_name;
        a.city_id = u.city_id;
        a.city = u.city_name;
        a.district_id = u.district_id;
        a.district = u.district_name;
        a.address_1 = u.company_address;
        store.addresses.add(a);
        u.address_id = a.address_id;
    }

    /** Region names from the ids, and the location: the district's centre, else the city's, else the province's. */
    private static void place(Store store, User u) {
        u.zone_name = "";
        u.city_name = "";
        u.district_name = "";
        for (JsonElement pe : store.list("regions")) {
            JsonObject p = pe.getAsJsonObject();
            if (!p.get("zone_id").getAsString().equals(u.zone_id)) {
                continue;
            }
            u.zone_name = p.get("name").getAsString();
            locate(u, p);
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject();
                if (!c.get("city_id").getAsString().equals(u.city_id)) {
                    continue;
                }
                u.city_name = c.get("name").getAsString();
                locate(u, c);
                for (JsonElement de : c.getAsJsonArray("districts")) {
                    JsonObject d = de.getAsJsonObject();
                    if (d.get("district_id").getAsString().equals(u.district_id)) {
                        u.district_name = d.get("name").getAsString();
                        locate(u, d);
                    }
                }
            }
        }
    }

    private static void locate(User u, JsonObject region) {
        JsonObject center = region.getAsJsonObject("center");
        u.lng = center.get("lng").getAsDouble();
        u.lat = center.get("lat").getAsDouble();
    }

    /** The CompanyModel of u, as viewer sees it. */
    private static JsonObject company(Store store, Gson gson, User u, int viewer) {
        JsonObject json = gson.toJsonTree(u).getAsJsonObject();
        json.addProperty("firstname", u.name);
        json.addProperty("approved", String.valueOf(u.approved));
        json.addProperty("customer_type_name", store.typeName("customer_type", String.valueOf(u.customer_type_id)));
        json.addProperty("is_collection", store.collection(viewer, "0", String.valueOf(u.customer_id)) != null ? 1 : 0);
        return json;
    }

    /** The users with company info in the city, in registration order. */
    private static List<User> companies(Store store, String city) {
        List<User> list = new ArrayList<User>();
        for (User u : store.users) {
            if (!u.company_name.isEmpty() && u.city_name.equals(city)) {
                list.add(u);
            }
        }
        return list;
    }

    /** A row of the AMap cloud table: AllListModel's keys. */
    private static JsonObject row(User u) {
        JsonObject row = new JsonObject();
        row.addProperty("_name", String.valueOf(u.customer_id));
        row.addProperty("type", u.customer_type_id);
        row.addProperty("factory_name", u.company_name);
        row.addProperty("avatar", u.avatar);
        row.addProperty("authentication", u.approved == 1 ? 1 : 0);
        row.addProperty("score", u.rating);
        row.addProperty("range", u.product_type_name);
        row.addProperty("_location", u.lng + "," + u.lat);
        row.addProperty("_createtime", u.createtime);
        row.addProperty("default_sort", String.valueOf(u.default_sort));
        return row;
    }

    private static JsonObject region(JsonObject region, String level, String citycode) {
        JsonObject json = new JsonObject();
        json.addProperty("name", region.get("name").getAsString());
        json.addProperty("level", level);
        json.addProperty("citycode", citycode);
        return json;
    }

    /** Page "page" (from 1) of "limit" rows (10 when not given); an empty page says so. */
    private static Object page(List<JsonObject> rows, JsonObject req) {
        int limit = Req.num(req, "limit") > 0 ? Req.num(req, "limit") : 10;
        int page = Math.max(Req.num(req, "page"), 1);
        int from = (page - 1) * limit;
        List<JsonObject> list = new ArrayList<JsonObject>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
        return list.isEmpty() ? new Msg(page == 1 ? "暂无数据" : "没有更多数据", list) : list;
    }
}
