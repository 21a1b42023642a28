/*
 * Robolectric tests that drive MainActivity against a stub HTTP server, which is started fresh
 * before each test and stopped after it. They cover tab switching, the screens chosen for each
 * customer type, the welcome banner, the update prompt, moving between the map and the list, and
 * recreation. start() builds a new activity and drains the main looper, and tap() clicks a tab and
 * checks the result. login() stores a registered user in SpImp, so it must run before start() for
 * the activity to open logged in. checkForUpdate() reruns the application's onCreate so that its
 * version check reaches the stub server and is stored before the activity starts.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.google.gson.Gson;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.fragment.DefaultFragment;
import com.ralrilor.app.fragment.FactoryFragment2;
import com.ralrilor.app.fragment.HomeFragment;
import com.ralrilor.app.fragment.ListHomeFragment;
import com.ralrilor.app.fragment.MeFragment;
import com.ralrilor.app.fragment.MeFragmentType1;
import com.ralrilor.app.fragment.MeFragmentType2;
import com.ralrilor.app.fragment.MeFragmentType3;
import com.ralrilor.app.fragment.OrderFragment2;
import com.ralrilor.app.fragment.OrderFragment2_Menu;
import com.ralrilor.app.fragment.OrderFragmentType2;
import com.ralrilor.app.model.UserModel;
import com.ralrilor.app.sp.SpImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The labels are ordered home, order, factory, me; the index passed to tap() is a position in
     * this array, so tap(activity, R.id.m_factory_tab, 2) expects only the factory label to be
     * blue.
     */
    private static final int[] TAB_TEXTS = {R.id.home_tab_textView, R.id.order_tab_textView,
            R.id.factory_tab_textView, R.id.me_tab_textView};

    /**
     * The message view of the custom dialog from the custom view library; shownDialog(MSG) finds
     * the update prompt by it.
     */
    private static final int MSG = com.dalnotec.app.customviewlibs.R.id.custom_dialog_msg;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and therefore an empty store; the server is stopped again
        // in tearDown.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    private MainActivity start() {
        // setupActivity runs create, start and resume; every call makes a new activity, and
        // earlier ones stay alive unless a test finishes them.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Drains work posted to the main looper, such as fragment transactions, so the assertions
        // see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a tab; checks that only its label is highlighted and that its screen shows. */
    private Fragment tap(MainActivity activity, int tab, int index) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int blue = activity.getResources().getColor(R.color.deep_sky_blue);
        for (int i = 0; i < TAB_TEXTS.length; i++) {
            int color = ((TextView) activity.findViewById(TAB_TEXTS[i])).getCurrentTextColor();
            // Holds for every label: it is blue exactly when it is the tapped one. With index 1,
            // label 1 must be blue and labels 0, 2 and 3 must not be.
            assertEquals(i == index, color == blue);
        }
        Fragment shown = activity.getCurrentFragment();
        // isShown needs the fragment's view and all its ancestors to be visible, so a fragment
        // that is added but hidden fails here.
        assertTrue(shown.getView().isShown());
        return shown;
    }

    /** The showing dialog that holds the view, or null. */
    private Dialog shownDialog(int viewId) {
        // Robolectric keeps every dialog ever shown, including dismissed ones and those of earlier
        // activities, so isShowing filters out stale ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private void assertLoginButton(Fragment child) {
        assertTrue(child instanceof DefaultFragment);
        assertTrue(child.getView().findViewById(R.id.to_login_btn).isShown());
    }

    private void login(String type) throws Exception {
        // The type is appended to the phone prefix, so type "4" registers 13800000004; each type
        // therefore gets its own account, and the same value is sent as the customer type.
        String data = TestServer.call(server, "index/register", "{\"telephone\":\"1380000000" + type
                + "\",\"password\":\"secret\",\"customer_type_id\":\"" + type + "\"}").getJSONObject("data").toString();
        // The data object of the register reply is parsed into a UserModel and saved, and the next
        // activity reads it as the logged-in user.
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setUserModel(new Gson().fromJson(data, UserModel.class));
    }

    @Test
    public void eachTabShowsItsScreenLoggedOut() {
        // No user is stored, so the order and me tabs each wrap a DefaultFragment that offers the
        // login button.
        MainActivity activity = start();
        assertTrue(tap(activity, R.id.m_order_tab, 1) instanceof OrderFragment2);
        assertLoginButton(((OrderFragment2) activity.getCurrentFragment()).getCurrentFragment());
        assertTrue(tap(activity, R.id.m_factory_tab, 2) instanceof FactoryFragment2);
        assertTrue(tap(activity, R.id.m_me_tab, 3) instanceof MeFragment);
        assertLoginButton(((MeFragment) activity.getCurrentFragment()).getCurrentFragment());
        assertTrue(tap(activity, R.id.m_home_tab, 0) instanceof HomeFragment);
    }

    @Test
    public void ordersAndMeShowTheScreenOfTheUsersCompanyType() throws Exception {
        // Parallel arrays: type "0" maps to OrderFragment2_Menu and MeFragmentType1, "1" to
        // OrderFragment2_Menu and MeFragmentType2, and "4" to OrderFragmentType2 and
        // MeFragmentType3.
        String[] types = {"0", "1", "4"};
        Class<?>[] orders = {OrderFragment2_Menu.class, OrderFragment2_Menu.class, OrderFragmentType2.class};
        Class<?>[] mes = {MeFragmentType1.class, MeFragmentType2.class, MeFragmentType3.class};
        for (int i = 0; i < types.length; i++) {
            login(types[i]);
            MainActivity activity = start();
            OrderFragment2 order = (OrderFragment2) tap(activity, R.id.m_order_tab, 1);
            assertEquals(orders[i], order.getCurrentFragment().getClass());
            assertTrue(order.getCurrentFragment().getView().isShown());
            MeFragment me = (MeFragment) tap(activity, R.id.m_me_tab, 3);
            assertEquals(mes[i], me.getCurrentFragment().getClass());
            assertTrue(me.getCurrentFragment().getView().isShown());
            assertTrue(tap(activity, R.id.m_factory_tab, 2) instanceof FactoryFragment2);
            assertTrue(tap(activity, R.id.m_home_tab, 0) instanceof HomeFragment);
            // Finishing the activity ends this pass, and the next pass logs in a different user
            // and starts a new activity.
            activity.finish();
        }
    }

    @Test
    public void theWelcomeBannerShowsOnTheFirstStartOnly() {
        start();
        Dialog banner = shownDialog(R.id.main_banner_close);
        banner.findViewById(R.id.main_banner_close).performClick();
        // Clicking the close button must dismiss the banner.
        assertFalse(banner.isShowing());
        start();
        // The first banner is no longer showing, so null here means the second activity opened no
        // banner at all.
        assertEquals(null, shownDialog(R.id.main_banner_close));
    }

    /** Runs the app's setup again with the stub server serving the version, and waits for its check. */
    private void checkForUpdate(int version) throws Exception {
        // The server now reports version code 17 with short name "2.6", the change notes and the
        // download URL.
        server.store().setLatestVersion(version, "2.6", "新增地图找厂", "http://127.0.0.1/ralrilor-2.6.apk");
        // Runs the application's startup again; that startup sends the version request to the stub
        // server.
        RuntimeEnvironment.getApplication().onCreate();
        final SpImp sp = SpImp.getInstance(RuntimeEnvironment.getApplication());
        // Polls until SpImp holds the served version code, so the check has been answered before
        // the test starts an activity.
        TestServer.waitFor(() -> sp.getFir_version() == version);
    }

    @Test
    public void aNewerVersionIsOfferedAndConfirmOpensItsUrl() throws Exception {
        // The code 17 is newer than the one the equal-version test uses, which is 16.
        checkForUpdate(17);
        MainActivity activity = start();
        Dialog prompt = shownDialog(MSG);
        // The message puts the short name "2.6" after the fixed text and the change notes on a
        // second line.
        assertEquals("当前有最新版本2.6\n新增地图找厂",
                ((TextView) prompt.findViewById(MSG)).getText().toString());
        prompt.findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_sure).performClick();
        // Confirming starts an ACTION_VIEW intent for the download URL; Robolectric records the
        // intent instead of launching anything.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/ralrilor-2.6.apk", view.getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void laterClosesThePromptUntilTheNextRelease() throws Exception {
        checkForUpdate(17);
        start();
        Dialog prompt = shownDialog(MSG);
        prompt.findViewById(com.dalnotec.app.customviewlibs.R.id.custom_dialog_cancel).performClick();
        assertFalse(prompt.isShowing());
        // The stored version is still 17, yet the new activity must show no prompt after "later"
        // was chosen.
        start();
        assertEquals(null, shownDialog(MSG));
    }

    @Test
    public void anEqualVersionOffersNothing() throws Exception {
        // Per this test's name, 16 equals the app's own version code, so no prompt may appear.
        checkForUpdate(16);
        start();
        assertEquals(null, shownDialog(MSG));
    }

    @Test
    public void aStartBeforeAnyVersionCheckAnsweredOffersNothing() {
        // No version check ran, so SpImp holds no served version.
        start();
        assertEquals(null, shownDialog(MSG));
    }

    @Test
    public void aVersionThatIsNoPlainNumberIsIgnored() throws Exception {
        // A one-element array lets the handler lambda record the time the reply was sent.
        final long[] served = {0};
        server.path("/fir/latest", ex -> {
            // The version field is "2.6.0", a string that does not parse as an integer.
            byte[] body = "{\"version\":\"2.6.0\",\"versionShort\":\"2.6\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            served[0] = System.currentTimeMillis();
        });
        RuntimeEnvironment.getApplication().onCreate();
        // The reply reaches the main looper just after it is served.
        TestServer.waitFor(() -> served[0] > 0 && System.currentTimeMillis() > served[0] + 500);
        // The stored version stays 0, so the unparsable reply was not stored.
        assertEquals(0, SpImp.getInstance(RuntimeEnvironment.getApplication()).getFir_version());
    }

    @Test
    public void theMapHandsItsPositionToTheListAndBackReturnsToTheMap() {
        // The activity reads its position and city from these system properties, as the assertions
        // on latitude, longitude, city code and district show.
        System.setProperty("ralrilor.location", "31.2304,121.4737");
        System.setProperty("ralrilor.city", "上海市");
        System.setProperty("ralrilor.citycode", "021");
        System.setProperty("ralrilor.district", "黄浦区");
        try {
            MainActivity activity = start();
            HomeFragment home = (HomeFragment) activity.getCurrentFragment();
            assertEquals(31.2304, activity.getMyLatitude(), 1e-9);
            assertEquals(121.4737, activity.getMyLongitude(), 1e-9);
            // The home screen's right text switches to the list.
            home.getRight_text_1().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListHomeFragment list = (ListHomeFragment) activity.getCurrentFragment();
            assertTrue(list.getView().isShown());
            // The list's left text shows the city name.
            assertEquals("上海市", list.getLeft_text_1().getText().toString());
            assertEquals("021", activity.getMain_cityCode());
            assertEquals("黄浦区", activity.getMain_mLocalCityName());
            // The list's right text goes back to the map.
            list.getRight_text_1().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Identity comparison: going back must reuse the same HomeFragment instance, not build
            // a new one.
            assertTrue(activity.getCurrentFragment() == home);
            assertTrue(home.getView().isShown());
        } finally {
            // The properties are cleared even if an assertion fails, so they cannot leak into
            // other tests in the same JVM.
            System.clearProperty("ralrilor.location");
            System.clearProperty("ralrilor.city");
            System.clearProperty("ralrilor.citycode");
            System.clearProperty("ralrilor.district");
        }
    }

    @Test
    public void aRecreatedMainHoldsEachTabOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get(), R.id.m_order_tab, 1);
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change would.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // Right after recreation the manager holds one fragment.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(tap(activity, R.id.m_order_tab, 1) instanceof OrderFragment2);
        // Tapping the order tab brings the count to 2; a higher count would mean fragments
        // restored by recreation were added a second time.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
