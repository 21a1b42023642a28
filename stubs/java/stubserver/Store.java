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
import java.util.List;

/**
 * All the server's state, in memory. Reference data comes from data.json; entities
 * (users now; orders, bids, addresses... later) live in lists here. Routes run one at a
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
