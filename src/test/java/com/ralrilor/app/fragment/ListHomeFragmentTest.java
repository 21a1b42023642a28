/*
 * Robolectric tests for the list form of the home screen, driven against a stub server that each
 * test seeds with companies before opening the screen. Each test opens the main activity, switches
 * the map home to the list through openList, and then asserts on rows built straight from the
 * current tab's adapter. Asynchronous replies are awaited through TestServer.waitFor, mostly via
 * waitForRows, which needs the tab's view, the row count and the names to match at once. The
 * location system property and LeanPushLib are reset after every test, so one test's fix or push
 * client does not carry into the next.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.CitySwitchActivity;
import com.ralrilor.app.activity.MainActivity;
import com.ralrilor.app.model.AmapCityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListHomeFragmentTest {

    /**
     * Started fresh for each test and stopped in tearDown, so every test begins with an empty
     * store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Clears the user's position that some tests set, so later tests go back to having no fix.
        System.clearProperty("ralrilor.location");
        LeanPushLib.close();
        server.stop();
    }

    /** Starts the app's main screen and switches the map home to the list, as its "列表模式" button does. */
    private ListHomeFragment openList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the work that setup posted to the main looper, so the home fragment and its button
        // exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeFragment) main.getCurrentFragment()).getRight_text_1().performClick();
        // Lets the fragment switch run before the new current fragment is read back and cast.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListHomeFragment) main.getCurrentFragment();
    }

    private static ListView listOf(ListHomeFragment home) {
        // Reads the list from the current tab's child fragment, so it must be called again after
        // each tab change to see the new tab.
        return (ListView) home.getCurrentFragment().getView().findViewById(R.id.all_listView);
    }

    /** The number of rows the current tab shows. */
    private static int count(ListHomeFragment home) {
        ListAdapter adapter = listOf(home).getAdapter();
        // The adapter stays null until the tab's first reply arrives, and that case counts as zero
        // rows.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The text of a view in each row the current tab shows. */
    private static List<String> rows(ListHomeFragment home, int viewId) {
        ListView list = listOf(home);
        List<String> texts = new ArrayList<String>();
        // count(home) is read again on each pass and the adapter builds each row with no recycled
        // view, so no layout pass on the ListView is needed.
        for (int i = 0; i < count(home); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static void waitForRows(final ListHomeFragment home, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        // The null check comes first so listOf is not called before the tab's view exists, and the
        // condition needs both the count and the exact names in order.
        TestServer.waitFor(() -> home.getCurrentFragment().getView() != null && count(home) == expected.size()
                && rows(home, R.id.fac_name).equals(expected));
    }

    private static View popup() {
        // Popups are not part of the activity's views, so their content is reached through the
        // application shadow's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(GridView grid, int position) {
        // Builds the item view through the adapter and passes it to performItemClick, so the
        // grid's item listener gets a real view and its position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    @Test
    public void eachTabListsTheCitysCompaniesOfItsKind() throws Exception {
        // The second argument picks the company kind: the 0 companies show on the first tab and
        // the 1 company on the factory tab; the one whose city code is 102 is left out of the
        // Guangzhou list.
        TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        TestServer.addCompany(server, "13800000012", 1, "天河制衣", "1", "101", "10101");
        TestServer.addCompany(server, "13800000013", 0, "福田品牌", "1", "102", "10201");
        // A user who only registers gets no company data, and the first wait proves that such a
        // user is not listed.
        TestServer.call(server, "index/register", "{\"telephone\":\"13800000014\",\"password\":\"secret\",\"customer_type_id\":0}");
        final ListHomeFragment home = openList();
        waitForRows(home, "海珠服饰");
        // The operate line of the only row carries the category derived from the last code given
        // to addCompany.
        assertEquals(Arrays.asList("经营范围:男装"), rows(home, R.id.fac_operate_tv));
        // With no city picked, the left title shows the default city.
        assertEquals("广州市", home.getLeft_text_1().getText().toString());

        // The tab's fragment is added before its reply lands, as a device's next frame would.
        home.getView().findViewById(R.id.list_factory_tab).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        waitForRows(home, "天河制衣");

        // No company of the fabric kind exists, so this tab gets the no-data toast and keeps an
        // empty list.
        home.getView().findViewById(R.id.list_fabric_tab).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        TestServer.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(home));
    }

    @Test
    public void aPullDownsReplyGoesToItsTabAndATabOpenedMeanwhileLoadsItsOwn() throws Exception {
        // One company of each kind, so the brand tab and the factory tab each start with one row.
        TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        TestServer.addCompany(server, "13800000012", 1, "天河制衣", "1", "101", "10101");
        final ListHomeFragment home = openList();
        waitForRows(home, "海珠服饰");
        // Added after the first load, so only a reload of the brand tab can show it.
        TestServer.addCompany(server, "13800000013", 0, "天河品牌", "1", "101", "10101");

        // Pulled down on the brand tab; the factory tab is opened before the reply lands.
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) home.getView().findViewById(R.id.list_home_pull_refresh_ScrollView);
        // Clears any refresh state left from the first load so the pull-down below starts a fresh
        // request.
        pull.setRefreshing(false);
        TestServer.pull(pull, false);
        home.getView().findViewById(R.id.list_factory_tab).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        // The factory tab shows only its own company, so the brand tab's late reply did not land
        // in it.
        waitForRows(home, "天河制衣");

        home.getView().findViewById(R.id.list_brand_tab).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        // Back on the brand tab it now lists both brands, the pulled reply plus the company added
        // later.
        TestServer.waitFor(() -> count(home) == 2);
    }

    @Test
    public void distanceIsTheStraightLineFromTheUsersFixInTenthsOfAKilometre() throws Exception {
        TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        TestServer.addCompany(server, "13800000012", 0, "天河品牌", "1", "101", "10101");
        // A fix that sits on the first company, so its distance rounds to 0.0 and the second lies
        // about 6.4 kilometres away.
        System.setProperty("ralrilor.location", "23.083788,113.317388");
        ListHomeFragment home = openList();
        waitForRows(home, "海珠服饰", "天河品牌");
        assertEquals(Arrays.asList("距离<0.0公里", "距离<6.4公里"), rows(home, R.id.fac_distance_tv));

        // A fix of 0,0 is treated as having no position, and the distance text is left empty.
        System.setProperty("ralrilor.location", "0,0");
        // The list is opened again so the new property is read on a fresh screen.
        home = openList();
        waitForRows(home, "海珠服饰", "天河品牌");
        assertEquals(Arrays.asList("", ""), rows(home, R.id.fac_distance_tv));
    }

    @Test
    public void sortRadiosOrderByRankTimeAndScoreAsNumbers() throws Exception {
        int first = TestServer.addCompany(server, "13800000011", 0, "甲", "1", "101", "10103");
        int second = TestServer.addCompany(server, "13800000012", 0, "乙", "1", "101", "10103");
        int third = TestServer.addCompany(server, "13800000013", 0, "丙", "1", "101", "10103");
        // Ranks 10, 9 and 2 give 乙, 甲, 丙 in the default order, where 10 comes before 9 as a number
        // but would come after it as text.
        server.store().user(first).default_sort = 9;
        server.store().user(second).default_sort = 10;
        server.store().user(third).default_sort = 2;
        // Ratings are strings, and the score sort puts 5 first, then 4.5, then 3.
        server.store().user(first).rating = "4.5";
        server.store().user(second).rating = "3";
        server.store().user(third).rating = "5";
        ListHomeFragment home = openList();
        waitForRows(home, "乙", "甲", "丙");

        View tab = home.getCurrentFragment().getView();
        // The second radio shows the companies in the reverse of the order they were added: 丙, 乙,
        // 甲.
        tab.findViewById(R.id.radioButton2).performClick();
        assertEquals(Arrays.asList("丙", "乙", "甲"), rows(home, R.id.fac_name));
        tab.findViewById(R.id.radioButton3).performClick();
        assertEquals(Arrays.asList("丙", "甲", "乙"), rows(home, R.id.fac_name));
        // Each rating shows as the stored string followed by 分, so 4.5 keeps its decimal and 3 and
        // 5 show none.
        assertEquals(Arrays.asList("5分", "4.5分", "3分"), rows(home, R.id.fac_ratingBar_tv));
        // The first radio restores the rank order seen on load.
        tab.findViewById(R.id.radioButton1).performClick();
        assertEquals(Arrays.asList("乙", "甲", "丙"), rows(home, R.id.fac_name));
    }

    @Test
    public void pullUpAddsTheNextPageUntilThereIsNoneAndPullDownReloads() throws Exception {
        // Twelve companies, one more page than the ten rows the first load shows.
        for (int i = 10; i < 22; i++) {
            TestServer.addCompany(server, "138000000" + i, 0, "公司" + i, "1", "101", "10103");
        }
        final ListHomeFragment home = openList();
        TestServer.waitFor(() -> home.getCurrentFragment().getView() != null && count(home) == 10);
        final PullToRefreshBase<?> pull = (PullToRefreshBase<?>) home.getView().findViewById(R.id.list_home_pull_refresh_ScrollView);

        // A pull-up asks for the next page, which holds the remaining two companies.
        TestServer.pull(pull, true);
        TestServer.waitFor(() -> count(home) == 12);
        // The last row is the last company added, so the second page is appended after the first
        // ten.
        assertEquals("公司21", rows(home, R.id.fac_name).get(11));

        // A further pull-up finds nothing, shows the no-more-data toast and leaves the twelve rows
        // as they are.
        TestServer.pull(pull, true);
        TestServer.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(home));

        // A pull-down reloads from the first page and drops back to ten rows.
        TestServer.pull(pull, false);
        TestServer.waitFor(() -> count(home) == 10);
    }

    @Test
    public void aDistrictPickedInThePopupFiltersTheList() throws Exception {
        TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        TestServer.addCompany(server, "13800000012", 0, "天河品牌", "1", "101", "10101");
        ListHomeFragment home = openList();
        waitForRows(home, "海珠服饰", "天河品牌");

        // Tapping the left title opens the district popup, whose grid fills once the city's
        // districts arrive.
        home.getLeft_text_1().performClick();
        final GridView districts = (GridView) popup().findViewById(R.id.district_gv);
        TestServer.waitFor(() -> districts.getAdapter() != null);
        assertEquals("广州市", ((TextView) popup().findViewById(R.id.cu_district_tv)).getText().toString());
        // The current city has four districts, and position 1 is the one with the second company.
        assertEquals(4, districts.getAdapter().getCount());
        assertEquals("天河区", ((TextView) districts.getAdapter().getView(1, null, districts)).getText().toString());
        // Picking it reloads the list with only that district's company.
        click(districts, 1);
        waitForRows(home, "天河品牌");

        home.getLeft_text_1().performClick();
        TestServer.waitFor(() -> districts.getAdapter() != null);
        // A district picked while a pull-down runs loads that district all the same.
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) home.getView().findViewById(R.id.list_home_pull_refresh_ScrollView);
        pull.setRefreshing(false);
        TestServer.pull(pull, false);
        Thread.sleep(500); // the pull's reply is queued on the main looper before the district's
        // Position 0 brings back both companies, so the district load wins over the pull-down that
        // was started before it.
        click(districts, 0);
        waitForRows(home, "海珠服饰", "天河品牌");
    }

    @Test
    public void aHotCityPickedOnCitySwitchReloadsTheListForIt() throws Exception {
        TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        TestServer.addCompany(server, "13800000012", 0, "福田品牌", "1", "102", "10201");
        ListHomeFragment home = openList();
        waitForRows(home, "海珠服饰");

        home.getLeft_text_1().performClick();
        // The switch link in the popup starts the city switch screen for a result.
        popup().findViewById(R.id.sw_dis_tv).performClick();
        ShadowActivity main = shadowOf(home.getActivity());
        Intent request = main.getNextStartedActivityForResult().intent;
        assertEquals(CitySwitchActivity.class.getName(), request.getComponent().getClassName());
        // The current city's code is passed to the switch screen under extra "1".
        assertEquals("020", request.getStringExtra("1"));

        // The switch screen is built from the very intent the home screen sent, so it gets the
        // same extras.
        CitySwitchActivity cities = Robolectric.buildActivity(CitySwitchActivity.class, request).setup().get();
        final GridView grid = (GridView) cities.findViewById(R.id.city_gv);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals("广州市", ((TextView) cities.findViewById(R.id.cu_city_btn)).getText().toString());
        // Five hot cities are shown; position 1 is the one whose name the result must carry.
        assertEquals(5, grid.getAdapter().getCount());
        // Tapping a hot city finishes the screen with RESULT_OK and the picked city under extra
        // "1".
        click(grid, 1);
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("深圳市", ((AmapCityModel) result.getSerializableExtra("1")).getName());

        // Hands the result back to the main activity by hand, as Robolectric does not route it,
        // and the list reloads for the new city.
        main.receiveResult(request, Activity.RESULT_OK, result);
        waitForRows(home, "福田品牌");
        // The left title follows the picked city.
        assertEquals("深圳市", home.getLeft_text_1().getText().toString());
    }
}
