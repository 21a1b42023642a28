package com.ralrilor.app.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

/**
 * Uploads a local picture with the Qiniu SDK's form upload to the app's server, the host in the
 * system property "ralrilor.server" (host[:port], default 203.0.113.1), and hands back its public
 * URL "http://<server>/files/<key>". The SDK calls back on the main thread.
 */
public class QiniuUtil {

    /**
     * The SDK only checks the token's form, "accessKey:sign:policy" with a URL-safe Base64 JSON
     * policy holding a scope and a deadline; the app's server accepts this one.
     */
    private static final String TOKEN = "ralrilor:ralrilor:"
            + UrlSafeBase64.encodeToString("{\"scope\":\"ralrilor\",\"deadline\":2000000000}");

    private static QiniuUtil qiniuUtil;

    public interface OnPostStatus {
        void succeed(String url);

        void progress(String key, double percent);

        void failure();
    }

    public static QiniuUtil getInstance() {
        if (qiniuUtil == null) {
            qiniuUtil = new QiniuUtil();
        }
        return qiniuUtil;
    }

    public void post(String localPath, final OnPostStatus onPostStatus) {
        final String server = System.getProperty("ralrilor.server", "203.0.113.1");
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server}))
                .useHttps(false)
                // Every file goes up in one form post, whatever its size.
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        String name = new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        String key = UUID.randomUUID().toString() + (dot < 0 ? "" : name.substring(dot));
        new UploadManager(configuration).put(localPath, key, TOKEN, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    onPostStatus.succeed("http://" + server + "/files/" + key);
                } else {
                    onPostStatus.failure();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                onPostStatus.progress(key, percent);
            }
        }, null));
    }
}
