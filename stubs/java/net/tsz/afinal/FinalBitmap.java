/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal): a small working replacement for the outside
 * library, written from the app's callers. display() downloads the image over HTTP on a background
 * thread, decodes it with BitmapFactory and sets it on the main thread: as the image of an
 * ImageView, as the background of any other view. Decoded bitmaps stay in a small memory cache.
 * As in afinal, create() hands out one shared instance, so the failure image configured in MyApp
 * applies everywhere.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static final int TIMEOUT_MS = 10 * 1000;

    private static FinalBitmap instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalBitmap");
            t.setDaemon(true);
            return t;
        }
    });

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The URL each view waits for (main thread only), so a recycled row shows its last URL. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();

    private int loadfailImage;

    public static synchronized FinalBitmap create(Context ctx) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }

    public void configLoadfailImage(int resId) {
        loadfailImage = resId;
    }

    public void display(final View view, final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        pending.put(view, uri);
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            show(view, cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(uri);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(uri, bitmap);
                        }
                        if (!uri.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (bitmap != null) {
                            show(view, bitmap);
                        } else if (loadfailImage != 0) {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageResource(loadfailImage);
                            } else {
                                view.setBackgroundResource(loadfailImage);
                            }
                        }
                    }
                });
            }
        });
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** The decoded image, or null when it cannot be fetched or decoded. */
    private static Bitmap download(String uri) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    System.out.println("FinalBitmap: HTTP " + code + " for " + uri);
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            System.out.println("FinalBitmap: " + e + " for " + uri);
            return null;
        }
    }
}
