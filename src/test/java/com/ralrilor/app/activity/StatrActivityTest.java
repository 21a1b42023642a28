/*
 * Checks the launcher screen's timed hand-off by advancing the main looper clock. The screen opens
 * the guide on a first run, or MainActivity once the isFirstRun flag in the "share" preferences is
 * false, and it finishes itself in both cases. The guide test then goes to the guide's last page
 * and checks that its button opens MainActivity.
 */
package com.ralrilor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralrilor.app.R;
import com.ralrilor.app.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatrActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher, waits its two seconds and answers the screen it opened. */
    private Intent startAndWait() {
        StatrActivity activity = Robolectric.setupActivity(StatrActivity.class);
        // After 1900 ms nothing has started yet; peekNextStartedActivity does not consume the
        // intent, so getNextStartedActivity can still return it later. The extra 100 ms place the
        // hand-off after 1900 ms and no later than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensMain() {
        Intent started = startAndWait();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());

        // The guide is built from the launcher's own intent, as the real start would do.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.myViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the third and last page without animation. idle() lets the page change
        // settle before the button is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.guide_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // commit() writes the flag synchronously, so it is in place before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
