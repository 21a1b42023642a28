package stubserver;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * fir.im's latest-version lookup, read by the FIR stand-in (im.fir.sdk.FIR): GET /fir/latest
 * answers plain JSON {version, versionShort, changelog, installUrl} from the Store's fir* fields,
 * which tests change with Store.setLatestVersion.
 */
final class FirRoutes {

    private FirRoutes() {
    }

    static void install(StubServer s) {
        final Store store = s.store();

        s.path("/fir/latest", ex -> {
            JsonObject json = new JsonObject();
            synchronized (store) {
                json.addProperty("version", String.valueOf(store.firVersion));
                json.addProperty("versionShort", store.firVersionShort);
                json.addProperty("changelog", store.firChangelog);
                json.addProperty("installUrl", store.firInstallUrl != null ? store.firInstallUrl
                        : "http://" + ex.getRequestHeaders().getFirst("Host") + "/fir/download");
            }
            StubServer.send(ex, 200, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
