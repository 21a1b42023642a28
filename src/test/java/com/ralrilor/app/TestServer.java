package com.ralrilor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrilor.app.config.aes.AES;
import com.ralrilor.app.sp.SpImp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test helpers: the stub server on a free port, posts as another user's app would, and waiting for replies. */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the stub server, points the app at it and forgets the user SpImp kept from an earlier test. */
    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("ralrilor.server", "127.0.0.1:" + server.port());
        Field instance = SpImp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /** Posts a request to a route the way the app does and answers the decrypted reply. */
    public static JSONObject call(StubServer server, String route, String json) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/index.php?route=interface/" + route);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(("para=" + URLEncoder.encode(AES.encrypt(json), "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(AES.decrypt(body.toString("UTF-8")));
    }

    /** Runs the main looper until the condition holds (replies come from other threads), for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
