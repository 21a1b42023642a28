package com.ralrilor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrilor.app.config.aes.AES;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.sp.SpImp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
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

    /** Registers a user of that company type (password "secret") and logs it in as the app stores it. */
    public static UserModel login(StubServer server, String telephone, int customerTypeId) throws Exception {
        JSONObject data = call(server, "index/register", "{\"telephone\":\"" + telephone
                + "\",\"password\":\"secret\",\"customer_type_id\":" + customerTypeId + "}").getJSONObject("data");
        UserModel user = new Gson().fromJson(data.toString(), UserModel.class);
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(user);
        return user;
    }

    /** A 1x1 PNG, the newest file in the device's Pictures folder: what the TuSDK album stand-in picks. */
    public static byte[] putPicture() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "picture" + System.nanoTime() + ".png").toPath(), png);
        return png;
    }

    /**
     * Registers a user of the company type, completes its company info (index/updateCompanyInfo),
     * adds it a default delivery address when asked (address/addAddress), logs it in and keeps it
     * as the app's user. Answers that user.
     */
    public static UserModel loginCompleted(StubServer server, String telephone, int customerTypeId, boolean address) throws Exception {
        int id = login(server, telephone, customerTypeId).getCustomer_id();
        call(server, "index/updateCompanyInfo", "{\"customer_id\":" + id + ",\"company_name\":\"优产服饰\",\"customer_type_id\":"
                + customerTypeId + ",\"company_address\":\"天河路1号\",\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\"}");
        if (address) {
            call(server, "address/addAddress", "{\"customer_id\":" + id + ",\"firstname\":\"张三\",\"telephone\":\"" + telephone
                    + "\",\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"address_1\":\"天河路1号\",\"is_default\":\"1\"}");
        }
        JSONObject data = call(server, "index/login", "{\"telephone\":\"" + telephone + "\",\"password\":\"secret\"}").getJSONObject("data");
        UserModel user = new Gson().fromJson(data.toString(), UserModel.class);
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(user);
        return user;
    }

    /**
     * Registers a user of the company type and saves its company info (index/updateCompanyInfo, product
     * type 男装) in that region of data.json, as the company's app would; answers its customer id.
     */
    public static int addCompany(StubServer server, String telephone, int customerTypeId, String companyName,
                                 String zoneId, String cityId, String districtId) throws Exception {
        int id = call(server, "index/register", "{\"telephone\":\"" + telephone + "\",\"password\":\"secret\",\"customer_type_id\":"
                + customerTypeId + "}").getJSONObject("data").getInt("customer_id");
        call(server, "index/updateCompanyInfo", "{\"customer_id\":" + id + ",\"company_name\":\"" + companyName
                + "\",\"customer_type_id\":" + customerTypeId + ",\"product_type_id\":\"1\",\"company_scale\":\"50人\""
                + ",\"company_address\":\"工业路8号\",\"zone_id\":\"" + zoneId + "\",\"city_id\":\"" + cityId
                + "\",\"district_id\":\"" + districtId + "\",\"company_content\":\"专业生产\",\"is_default\":\"0\"}");
        return id;
    }

    /**
     * A company (addCompany, 工业路8号) that can publish: it also gets a default delivery address
     * (address/addAddress), as its own app would make them. Answers its customer id.
     */
    public static int addPublisher(StubServer server, String telephone, int customerTypeId, String companyName) throws Exception {
        int id = addCompany(server, telephone, customerTypeId, companyName, "1", "101", "10101");
        call(server, "address/addAddress", "{\"customer_id\":" + id + ",\"firstname\":\"王五\",\"telephone\":\"" + telephone
                + "\",\"zone_id\":\"1\",\"city_id\":\"101\",\"district_id\":\"10101\",\"address_1\":\"工业路8号\",\"is_default\":\"1\"}");
        return id;
    }

    /**
     * Publishes an order of a company with an address as its app would: process 1-3 a processing order
     * (order/sent: 100 件 of 棉 at that total, not hosted: open for bids), 4-6 a purchase request
     * (order/ReleaseFabric: 500 米, total unused). Answers its order id.
     */
    public static String publish(StubServer server, int customerId, int processId, String name, String total) throws Exception {
        String order = "{\"customer_id\":" + customerId + ",\"name\":\"" + name + "\",\"process_id\":\"" + processId
                + "\",\"address_id\":\"" + server.store().user(customerId).address_id + "\",";
        JSONObject reply = processId < 4
                ? call(server, "order/sent", order + "\"material_id\":\"1\",\"product_num\":\"100\",\"product_unit\":\"1\",\"total\":\""
                        + total + "\",\"delivery_date\":\"1906243200\",\"is_hosting\":\"0\"}")
                : call(server, "order/ReleaseFabric", order + "\"product_num\":\"500\",\"product_unit\":\"2\"}");
        return reply.getJSONObject("data").getString("order_id");
    }

    /** Pulls a pull-to-refresh view down (reload) or up (next page): calls its listener as the gesture does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean up) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (listener == null) {
            field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) field.get(view)).onRefresh(view);
        } else if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /**
     * Leaves a screen whose load is in flight (pause, save its state, stop), lets the reply land
     * and its progress dialog close, then returns to the screen.
     */
    public static void replyWhileLeft(ActivityController<?> controller) throws Exception {
        controller.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.start().resume().visible();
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
