package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All the server's state, in memory. Reference data comes from data.json; entities
 * (users, orders, bids, addresses...) live in lists here. Routes run one at a
 * time (the server synchronizes on the store), so plain collections are enough.
 */
public class Store {

    static final String RESOURCE = "/stubserver/data.json";
    static final String FILE = "stubs/java/stubserver/data.json";

    /** The reference data file's top-level object: regions, hot_cities, banners, shipping_companies. */
    public final JsonObject data;

    public final List<User> users = new ArrayList<User>();

    /** Chat messages of the chat library's stand-in, oldest first (ChatRoutes). */
    public final List<ChatMsg> chatMessages = new ArrayList<ChatMsg>();

    /** Published orders and purchase requests, oldest first (Order; OrderRoutes adds them with addOrder). */
    public final List<Order> orders = new ArrayList<Order>();
    public int lastOrderId;

    /** Fabric products, oldest first (Product; ProductRoutes adds them with addProduct). */
    public final List<Product> products = new ArrayList<Product>();
    public int lastProductId;

    /** Favourites: companies, orders and products users collected (Favourite; add with addCollection). */
    public final List<Favourite> collections = new ArrayList<Favourite>();
    public int lastCollectionId;

    /** Uploaded files by key (UploadRoutes: Qiniu's form upload), served at GET /files/<key>. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** Delivery addresses, oldest first (Address; AddressRoutes). */
    public final List<Address> addresses = new ArrayList<Address>();
    public int lastAddressId;

    /** Album photos, oldest first (Photo; MeRoutes). */
    public final List<Photo> photos = new ArrayList<Photo>();
    public int lastPhotoId;

    /** Company authentication requests by customer id, as sent (member/setcustomerapproved). */
    public final Map<Integer, JsonObject> approvals = new HashMap<Integer, JsonObject>();

    /** Help and feedback messages, as sent (member/addFeedback). */
    public final List<JsonObject> feedbacks = new ArrayList<JsonObject>();

    /** What finished orders brought their winners, oldest first (Income; MoneyRoutes.credit). */
    public final List<Income> incomes = new ArrayList<Income>();

    /** Withdrawal requests, oldest first (Withdrawal; MoneyRoutes). */
    public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();

    /** The latest release that GET /fir/latest answers (FirRoutes); installUrl null: this server's /fir/download. */
    public int firVersion = 16;
    public String firVersionShort = "2.5";
    public String firChangelog = "修复已知问题";
    public String firInstallUrl;

    public synchronized void setLatestVersion(int version, String versionShort, String changelog, String installUrl) {
        firVersion = version;
        firVersionShort = versionShort;
        firChangelog = changelog;
        firInstallUrl = installUrl;
    }

    public Store() {
        this.data = loadData();
    }

    /** A top-level array of the data file, or an empty array when it is missing. */
    public JsonArray list(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public User userByPhone(String telephone) {
        for (User u : users) {
            if (u.telephone.equals(telephone)) {
                return u;
            }
        }
        return null;
    }

    public User user(int customerId) {
        for (User u : users) {
            if (u.customer_id == customerId) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String telephone, String password, int customerTypeId) {
        User u = new User();
        u.customer_id = users.size() + 1;
        u.customer_type_id = customerTypeId;
        u.telephone = telephone;
        u.password = password;
        users.add(u);
        return u;
    }

    /** The user's favourite of that kind and target, or null. */
    public Favourite collection(int collectionId, String status, String target) {
        for (Favourite c : collections) {
            if (c.collection_id == collectionId && c.status.equals(status) && c.target.equals(target)) {
                return c;
            }
        }
        return null;
    }

    /** Stores a favourite: status "0" a company (target customer_id), "1" an order (order_id), "2" a product (product_id). */
    public Favourite addCollection(int collectionId, String status, String target) {
        Favourite c = new Favourite();
        c.id = ++lastCollectionId;
        c.collection_id = collectionId;
        c.status = status;
        c.target = target;
        collections.add(c);
        return c;
    }

    /** The order with that id, or null. */
    public Order order(int orderId) {
        for (Order o : orders) {
            if (o.order_id == orderId) {
                return o;
            }
        }
        return null;
    }

    /** Stores a new order of the customer under the next id; the caller fills in the rest. */
    public Order addOrder(int customerId) {
        Order o = new Order();
        o.order_id = ++lastOrderId;
        o.customer_id = customerId;
        orders.add(o);
        return o;
    }

    /** The product with that id, or null. */
    public Product product(int productId) {
        for (Product p : products) {
            if (p.product_id == productId) {
                return p;
            }
        }
        return null;
    }

    /** Stores a new product of the customer under the next id; the caller fills in the rest. */
    public Product addProduct(int customerId) {
        Product p = new Product();
        p.product_id = ++lastProductId;
        p.customer_id = customerId;
        products.add(p);
        return p;
    }

    /** The name of an id in data.json's type_names (process, product_type, material, unit, delivery_place), or "". */
    public String typeName(String kind, String id) {
        JsonObject names = data.has("type_names") ? data.getAsJsonObject("type_names").getAsJsonObject(kind) : null;
        return names != null && names.has(id) ? names.get(id).getAsString() : "";
    }

    /** The name of a region of data.json by its id: level "zone" (province), "city" or "district"; "" when none has it. */
    public String regionName(String level, String id) {
        for (JsonElement p : list("regions")) {
            JsonObject province = p.getAsJsonObject();
            if (level.equals("zone") && province.get("zone_id").getAsString().equals(id)) {
                return province.get("name").getAsString();
            }
            for (JsonElement c : province.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (level.equals("city") && city.get("city_id").getAsString().equals(id)) {
                    return city.get("name").getAsString();
                }
                for (JsonElement d : city.getAsJsonArray("districts")) {
                    JsonObject district = d.getAsJsonObject();
                    if (level.equals("district") && district.get("district_id").getAsString().equals(id)) {
                        return district.get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    private static JsonObject loadData() {
        try {
            InputStream in = Store.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                Path p = Paths.get(FILE);
                if (!Files.exists(p)) {
                    System.err.println("stubserver: no " + RESOURCE + " nor " + p.toAbsolutePath());
                    return new JsonObject();
                }
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, JsonObject.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read data.json", e);
        }
    }
}
