/*
 * Opens MainActivity and taps the home fragment's right title text to reach the banner pager. It
 * waits until the banners served by the stub server are loaded, then checks that the pager turns a
 * page after 3000 ms on its own. It also checks that tapping a banner opens the web screen on that
 * banner's link.
 */
package com.ralrilor.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.app.leanpushlibs.LeanPushLib;
import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;
import com.ralrilor.app.activity.BannerWebInfoActivity;
import com.ralrilor.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BannerFragmentTest {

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

    /** The banner image of that page. */
    private static ImageView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.pager_item_iv);
            if (image.getTag().equals(position)) {
                return image;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void theServedBannersPageByThemselvesAndATapOpensTheLink() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeFragment) main.getCurrentFragment()).getRight_text_1().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager pager = (ViewPager) main.getCurrentFragment().getView().findViewById(R.id.myViewPageView);
        // Waits for the adapter and for the first page's drawable, so the images have been loaded
        // and not just the list of banners.
        TestServer.waitFor(() -> pager.getAdapter() != null && page(pager, 0).getDrawable() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // With three banners, the page navigator is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.myGalleryNavigatorView).getVisibility());

        // Advancing the looper clock by 3000 ms moves the pager from page 0 to page 1 without any
        // swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());

        page(pager, 1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The link is passed to the web screen under extra "0", and the web screen loads that same
        // address.
        assertEquals("http://www.example.com/orders", web.getStringExtra("0"));
        BannerWebInfoActivity info = Robolectric.buildActivity(BannerWebInfoActivity.class, web).setup().get();
        WebView view = (WebView) info.findViewById(R.id.banner_web_view);
        assertEquals("http://www.example.com/orders", shadowOf(view).getLastLoadedUrl());
    }
}
