/*
 * Part of the stand-in for the chat library com.app.leanpushlibs (a LeanCloud messaging service):
 * its link to the stub server, which keeps the conversations. A request posts form field
 * "para" = AES(JSON) to http://<ralrilor.server>/index.php?route=interface/chat/<name>, the way
 * the app posts; the reply is AES({"result","msg","data"}). Written for this project.
 */
package com.app.leanpushlibs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrilor.app.config.aes.AES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class LeanHttp {

    private static final int TIMEOUT_MS = 10 * 1000;

    private static final Gson GSON = new Gson();

    /** Runs the requests that answer on the main thread (send, history, records, read). */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LeanPushLib");
            t.setDaemon(true);
            return t;
        }
    });

    private LeanHttp() {
    }

    /** Posts the request on the calling thread; the reply's data, or an IOException with its msg. */
    static JsonElement post(String route, JsonObject req) throws Exception {
        String server = System.getProperty("ralrilor.server", "203.0.113.1");
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server
                + "/index.php?route=interface/" + route).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = ("para=" + URLEncoder.encode(AES.encrypt(req.toString()), "UTF-8")).getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            JsonObject reply = GSON.fromJson(AES.decrypt(readText(conn.getInputStream())), JsonObject.class);
            if (reply.get("result").getAsInt() != 1) {
                throw new IOException(reply.get("msg").getAsString());
            }
            return reply.get("data");
        } finally {
            conn.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
