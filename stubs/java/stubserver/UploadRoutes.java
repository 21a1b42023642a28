package stubserver;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Qiniu's form upload, as the app's QiniuUtil (the Qiniu SDK pointed at this server) sends it:
 * POST / multipart/form-data with the fields file, key, token and crc32. The file is kept in
 * Store.files and answered as Qiniu does, {"key","hash"} in application/json; GET /files/<key>
 * serves it back (a query such as ?imageView2/... is ignored).
 */
final class UploadRoutes {

    private UploadRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.path("/", ex -> {
            if (!"/".equals(ex.getRequestURI().getPath()) || !"POST".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 404, "text/plain; charset=utf-8",
                        ("not found: " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Form form = Form.read(ex);
            String key = form.get("key");
            byte[] file = form.files.get("file");
            synchronized (store) {
                store.files.put(key, file);
            }
            JsonObject json = new JsonObject();
            json.addProperty("key", key);
            json.addProperty("hash", Integer.toHexString(Arrays.hashCode(file)));
            ex.getResponseHeaders().set("X-Reqid", "stub" + System.nanoTime());
            StubServer.send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        });

        s.path("/files/", ex -> {
            String key = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] file;
            synchronized (store) {
                file = store.files.get(key);
            }
            if (file == null) {
                StubServer.send(ex, 404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(ex, 200, contentType(key), file);
            }
        });
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}
