package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivery addresses: list, one, add, edit (which adds the address when address_id names none:
 * the order screens add a first address through it) and delete. An address saved with
 * is_default "1" becomes its owner's address_id; is_default in replies says which one that is.
 */
final class AddressRoutes {

    private AddressRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.route("address/getAddressList", req -> {
            User u = user(store, req);
            List<Address> list = new ArrayList<Address>();
            for (Address a : store.addresses) {
                if (a.customer_id == u.customer_id) {
                    list.add(reply(u, a));
                }
            }
            return list;
        });

        // None found: an empty object, which the confirm screens read as "no address yet".
        s.route("address/getAddress", req -> {
            User u = user(store, req);
            Address a = find(store, u, Req.str(req, "address_id"));
            return a == null ? new JsonObject() : reply(u, a);
        });

        s.route("address/addAddress", req -> {
            User u = user(store, req);
            return save(store, u, add(store, u), req);
        });

        s.route("address/editAddress", req -> {
            User u = user(store, req);
            Address a = find(store, u, Req.str(req, "address_id"));
            return save(store, u, a != null ? a : add(store, u), req);
        });

        s.route("address/deleteAddress", req -> {
            User u = user(store, req);
            Address a = find(store, u, Req.str(req, "address_id"));
            if (a == null) {
                throw new Fail("地址不存在");
            }
            store.addresses.remove(a);
            if (u.address_id.equals(a.address_id)) {
                u.address_id = "0";
            }
            return new Msg("删除成功", null);
        });
    }

    private static User user(Store store, JsonObject req) {
        return MeRoutes.user(store, Req.num(req, "customer_id"));
    }

    private static Address find(Store store, User u, String addressId) {
        for (Address a : store.addresses) {
            if (a.customer_id == u.customer_id && a.address_id.equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    private static Address add(Store store, User u) {
        Address a = new Address();
        a.address_id = String.valueOf(++store.lastAddressId);
        a.customer_id = u.customer_id;
        store.addresses.add(a);
        return a;
    }

    private static Address save(Store store, User u, Address a, JsonObject req) {
        a.firstname = Req.str(req, "firstname");
        a.telephone = Req.str(req, "telephone");
        a.zone_id = Req.str(req, "zone_id");
        a.city_id = Req.str(req, "city_id");
        a.district_id = Req.str(req, "district_id");
        a.zone = store.regionName("zone", a.zone_id);
        a.city = store.regionName("city", a.city_id);
        a.district = store.regionName("district", a.district_id);
        a.address_1 = Req.str(req, "address_1");
        if ("1".equals(Req.str(req, "is_default"))) {
            u.address_id = a.address_id;
        }
        return reply(u, a);
    }

    private static Address reply(User u, Address a) {
        a.is_default = u.address_id.equals(a.address_id) ? 1 : 0;
        return a;
    }
}
