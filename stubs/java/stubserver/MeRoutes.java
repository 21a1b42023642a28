package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the Me tab: profile, company authentication, busy state, rating, album, favourites,
 * password and feedback.
 */
final class MeRoutes {

    private MeRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.route("index/updateUserInfo", req -> {
            User u = user(store, Req.num(req, "customer_id"));
            u.name = Req.required(req, "firstname", "请填写用户名");
            u.sex = Req.num(req, "sex");
            u.avatar = Req.str(req, "avatar");
            return null;
        });

        // approved: 0 not approved, 1 approved, 2 pending (TypeListData's approved types).
        s.route("member/setcustomerapproved", req -> {
            User u = user(store, Req.num(req, "customer_id"));
            if (u.approved == 2) {
                throw new Fail("认证中不能修改");
            }
            store.approvals.put(u.customer_id, req);
            u.approved = 2;
            return null;
        });

        s.route("member/setstate", req -> {
            user(store, Req.num(req, "customer_id")).is_busy = Req.num(req, "is_busy");
            return null;
        });

        s.route("index/getCustomerRating", req -> user(store, Req.num(req, "customer_id")).rating);

        s.route("index/getCustomerImageList", req -> {
            int customerId = Req.num(req, "customer_id");
            List<Photo> list = new ArrayList<Photo>();
            for (Photo p : store.photos) {
                if (p.customer_id == customerId) {
                    list.add(p);
                }
            }
            return list;
        });

        s.route("index/addCustomerImage", req -> {
            Photo p = new Photo();
            p.customer_id = user(store, Req.num(req, "customer_id")).customer_id;
            p.image = Req.required(req, "image", "请上传照片");
            p.customer_image_id = ++store.lastPhotoId;
            store.photos.add(p);
            return p.customer_image_id;
        });

        s.route("index/removeCustomerImage", req -> {
            int customerId = Req.num(req, "customer_id");
            for (JsonElement id : req.getAsJsonArray("customer_image_id")) {
                for (Photo p : new ArrayList<Photo>(store.photos)) {
                    if (p.customer_id == customerId && p.customer_image_id == id.getAsInt()) {
                        store.photos.remove(p);
                    }
                }
            }
            return null;
        });

        // Favourites (Store.collections): orders and products ("1", "2") as MeCollectOrderModel,
        // whose status is 1 processing order, 2 purchase request, 3 product; companies ("0") as
        // MeCollectCompanyModel. Both answer newest first.
        s.route("member/getorderCollection", req -> {
            int collector = Req.num(req, "collection_id");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Favourite f : store.collections) {
                if (f.collection_id != collector) {
                    continue;
                }
                Order o = f.status.equals("1") ? store.order(Integer.parseInt(f.target)) : null;
                Product p = f.status.equals("2") ? store.product(Integer.parseInt(f.target)) : null;
                if (o != null) {
                    String info2 = o.total.isEmpty() ? "" : "￥" + o.total;
                    list.add(0, collected(f, o.customer_id, o.process_id == 4 ? 2 : 1, o.name, o.image(), o.date_added,
                            o.process_name + " " + o.product_num + store.typeName("unit", o.product_unit), info2, o.is_hosting));
                } else if (p != null) {
                    list.add(0, collected(f, p.customer_id, 3, p.name, p.image(), p.date_added,
                            store.typeName("material", p.material_id) + " 门幅" + p.door,
                            "￥" + p.price + "/" + store.typeName("unit", p.product_unit), 0));
                }
            }
            return list;
        });

        s.route("member/getcustomerCollection", req -> {
            int collector = Req.num(req, "collection_id");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (Favourite f : store.collections) {
                User c = store.user(Integer.parseInt(f.target));
                if (f.collection_id == collector && f.status.equals("0") && c != null) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", String.valueOf(f.id));
                    json.addProperty("customer_id", String.valueOf(c.customer_id));
                    json.addProperty("customer_type_id", c.customer_type_id);
                    json.addProperty("company_name", c.company_name);
                    json.addProperty("company_address", c.zone_name + c.city_name + c.district_name + c.company_address);
                    json.addProperty("avatar", c.avatar);
                    json.addProperty("rathing", c.rating);
                    json.addProperty("approved", c.approved);
                    list.add(0, json);
                }
            }
            return list;
        });

        s.route("member/delCollection", req -> {
            for (Favourite f : store.collections) {
                if (String.valueOf(f.id).equals(Req.str(req, "id"))) {
                    store.collections.remove(f);
                    return null;
                }
            }
            throw new Fail("收藏不存在");
        });

        s.route("member/updatepassword", req -> {
            User u = user(store, Req.num(req, "customer_id"));
            if (!u.password.equals(Req.str(req, "old_password"))) {
                throw new Fail("原密码错误");
            }
            u.password = Req.required(req, "new_password", "请输入新密码");
            return null;
        });

        s.route("member/addFeedback", req -> {
            user(store, Req.num(req, "customer_id"));
            Req.required(req, "content", "反馈内容不能为空");
            store.feedbacks.add(req);
            return null;
        });
    }

    /** A row of MeCollectOrderModel. */
    private static JsonObject collected(Favourite f, int customerId, int status, String title, String image,
            String dateAdded, String info1, String info2, int isHosting) {
        JsonObject json = new JsonObject();
        json.addProperty("collection_id", String.valueOf(f.id));
        json.addProperty("id", f.target);
        json.addProperty("customer_id", customerId);
        json.addProperty("status", status);
        json.addProperty("title", title);
        json.addProperty("image", image);
        json.addProperty("date_added", dateAdded);
        json.addProperty("info1", info1);
        json.addProperty("info2", info2);
        json.addProperty("is_hosting", isHosting);
        return json;
    }

    static User user(Store store, int customerId) {
        User u = store.user(customerId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }
}
