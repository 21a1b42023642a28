/*
 * Tests company search opened from the home screen. openSearch builds MainActivity, idles the main
 * looper so posted fragment work runs, taps the home fragment's control, and captures the search
 * intent with its city extra. search() types a keyword and presses the search button. count, row
 * and names read the adapter wrapped by the pull-to-refresh list's header adapter. One test checks
 * filtering by keyword and city and which page each company type opens. The other checks that a
 * pull loads the next page.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.leanpushlibs.LeanPushLib;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompanySearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        LeanPushLib.close();
        server.stop();
    }

    /** Opens the search from the home list's search button, as the app does. */
    private CompanySearchActivity openSearch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling runs work posted to the main looper, such as fragment changes. Without it the
        // current fragment or its view may not be ready for the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeFragment) main.getCurrentFragment()).getRight_text_1().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.right_btn_2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The search is scoped to the city passed in extra "0". Companies seeded with city id 101
        // are expected in it and city 102 is expected outside it.
        assertEquals("广州市", intent.getStringExtra("0"));
        return Robolectric.buildActivity(CompanySearchActivity.class, intent).setup().get();
    }

    private static void search(CompanySearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_ed)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
    }

    private static ListView list(CompanySearchActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.myPullToRefreshListView)).getRefreshableView();
    }

    /** The number of rows shown. */
    private static int count(CompanySearchActivity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        // Before the first results there is no adapter, which counts as 0 rows. Counting the
        // wrapped adapter leaves out the list's header and footer views.
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    private static View row(CompanySearchActivity activity, int position) {
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getView(position, null, list(activity));
    }

    private static List<String> names(CompanySearchActivity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count(activity); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.fac_name)).getText().toString());
        }
        return names;
    }

    private static String started(CompanySearchActivity activity, int viewId, int position) {
        row(activity, position).findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives the started screen's short class name plus its int extra "0", or -1 if that extra
        // is missing, so each assertion compares a single string.
        return next.getComponent().getShortClassName() + " " + next.getIntExtra("0", -1);
    }

    @Test
    public void aKeywordListsTheCitysCompaniesNamedWithItAndARowOpensItsPageByType() throws Exception {
        // Of the five companies, only three are in city 101 and have the keyword in their name.
        // The one in city 102 and the one named without the keyword must be left out, and results
        // keep the order the companies were added.
        int brand = TestServer.addCompany(server, "13800000011", 0, "海珠服饰", "1", "101", "10103");
        int factory = TestServer.addCompany(server, "13800000012", 1, "天河服饰厂", "1", "101", "10101");
        int fabric = TestServer.addCompany(server, "13800000013", 4, "越秀服饰面料", "1", "101", "10102");
        TestServer.addCompany(server, "13800000014", 0, "福田服饰", "1", "102", "10201");
        TestServer.addCompany(server, "13800000015", 0, "海珠品牌", "1", "101", "10103");
        final CompanySearchActivity activity = openSearch();
        search(activity, "服饰");
        TestServer.waitFor(() -> count(activity) == 3);
        assertEquals(Arrays.asList("海珠服饰", "天河服饰厂", "越秀服饰面料"), names(activity));

        // Customer types 0, 1 and 4 open the brand, factory and fabric pages, each with the
        // company's id. The order button on a row opens that company's order list instead.
        assertEquals(".activity.BrandInfoActivity " + brand, started(activity, R.id.all_item_re, 0));
        assertEquals(".activity.FactoryInfoActivity " + factory, started(activity, R.id.all_item_re, 1));
        assertEquals(".activity.FabricInfoActivity " + fabric, started(activity, R.id.all_item_re, 2));
        assertEquals(".activity.OrderByCompanyListActivity " + brand, started(activity, R.id.fac_look_orderBtn, 0));
    }

    @Test
    public void pullUpAddsTheNextPageOfMatches() throws Exception {
        // Adds eleven matching companies, numbered 10 to 20, so the results need more than one
        // page of ten.
        for (int i = 10; i < 21; i++) {
            TestServer.addCompany(server, "138000000" + i, 1, "制衣" + i, "1", "101", "10101");
        }
        final CompanySearchActivity activity = openSearch();
        search(activity, "制衣");
        TestServer.waitFor(() -> count(activity) == 10);
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.myPullToRefreshListView);
        // The test relies on the true argument to trigger the pull up that loads more. The
        // eleventh match, numbered 20, should then be appended after the first ten.
        TestServer.pull(pull, true);
        TestServer.waitFor(() -> count(activity) == 11);
        assertEquals("制衣20", names(activity).get(10));
    }
}
