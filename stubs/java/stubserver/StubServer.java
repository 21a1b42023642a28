/*
 * The stand-in for the app's backend: a small in-process HTTP server (JDK HttpServer + Gson).
 * The app posts form field "para" = AES(JSON request) to /index.php?route=interface/<route>;
 * the reply body is AES({"result":1|0,"msg":"...","data":...}). State lives in memory (Store),
 * reference data in data.json beside this file. Not the real backend; written for this project.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_PATH = "/index.php";
    static final String ROUTE_PREFIX = "interface/";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, HttpHandler> paths = new LinkedHashMap<String, HttpHandler>();
    private final Store store = new Store();
    private HttpServer server;
    private ExecutorService executor;

    /** Starts a server with all routes on the port (0: a free port). */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        UserRoutes.install(s);
        ChatRoutes.install(s);
        FirRoutes.install(s);
        CompanyRoutes.install(s);
        MeRoutes.install(s);
        AddressRoutes.install(s);
        UploadRoutes.install(s);
        OrderRoutes.install(s);
        ProductRoutes.install(s);
        MyOrderRoutes.install(s);
        MarketRoutes.install(s);
        MoneyRoutes.install(s);
        try {
            s.listen(port);
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: cannot listen on port " + port, e);
        }
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + API_PATH);
    }

    /** Registers the route answered for ?route=interface/<name>, e.g. "index/login". */
    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /**
     * Registers a handler for requests whose path starts with prefix (other than the API),
     * e.g. uploaded files or web pages. The longest matching prefix wins.
     */
    public void path(String prefix, HttpHandler handler) {
        paths.put(prefix, handler);
    }

    public Store store() {
        return store;
    }

    public Gson gson() {
        return gson;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:8080". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (API_PATH.equals(path)) {
                api(ex);
                return;
            }
            HttpHandler handler = null;
            int best = -1;
            for (Map.Entry<String, HttpHandler> e : paths.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    handler = e.getValue();
                    best = e.getKey().length();
                }
            }
            if (handler != null) {
                handler.handle(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Form form = Form.read(ex);
        String route = form.get("route");
        if (route.startsWith(ROUTE_PREFIX)) {
            route = route.substring(ROUTE_PREFIX.length());
        }
        String reply = answer(route, form.get("para"));
        send(ex, 200, "text/plain; charset=utf-8", Crypto.encrypt(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The plain JSON reply for one request: runs the route on the decrypted para. */
    String answer(String routeName, String para) {
        JsonObject reply = new JsonObject();
        try {
            Route route = routes.get(routeName);
            if (route == null) {
                throw new Fail("unknown route: " + routeName);
            }
            JsonObject req = request(para);
            Object data;
            synchronized (store) {
                data = route.handle(req);
            }
            reply.addProperty("result", 1);
            reply.addProperty("msg", data instanceof Msg ? ((Msg) data).msg : "");
            reply.add("data", toJson(data instanceof Msg ? ((Msg) data).data : data));
        } catch (Fail f) {
            reply.addProperty("result", 0);
            reply.addProperty("msg", f.getMessage());
            reply.addProperty("data", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("result", 0);
            reply.addProperty("msg", "server error: " + e);
            reply.addProperty("data", "");
        }
        String text = gson.toJson(reply);
        System.out.println("stubserver: " + routeName + " -> " + text);
        return text;
    }

    private JsonObject request(String para) {
        if (para.trim().isEmpty()) {
            return new JsonObject();
        }
        // A '+' the client did not escape arrives as a space; Base64 has no spaces.
        String json;
        try {
            json = Crypto.decrypt(para.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw new Fail("bad para: " + e.getMessage());
        }
        System.out.println("stubserver: request " + json);
        if (json.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = gson.fromJson(json, JsonElement.class);
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail("bad request: " + json);
    }

    private JsonElement toJson(Object data) {
        if (data == null) {
            return new JsonPrimitive("");
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return gson.toJsonTree(data);
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
