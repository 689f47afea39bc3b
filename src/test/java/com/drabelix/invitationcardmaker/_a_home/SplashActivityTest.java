/*
 * Starts SplashActivity under Robolectric and checks where it leads. When the test server answers,
 * it opens HomeActivity and fills AdConfig from the reply. When the request fails, it still opens
 * HomeActivity using the app's default ad ids. With no active network it shows the retry panel and
 * starts nothing. TestServer is started before every test, and the static AdConfig fields are
 * cleared after it.
 */
package com.drabelix.invitationcardmaker._a_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;

import adconfig.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // AdConfig's fields are static, so settings written by one test would otherwise still be
        // set when the next test reads them.
        AdConfig.adSettings = null;
        AdConfig.allData = null;
    }

    /**
     * Waits until the splash has started an activity, then takes that intent with
     * getNextStartedActivity, which consumes it. It requires the splash to be finishing and the
     * target to be HomeActivity.
     */
    private static Intent homeOpenedFrom(SplashActivity splash) throws InterruptedException {
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void reachesHomeWithServerSettings() throws Exception {
        homeOpenedFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals("server-banner-id", AdConfig.adSettings.getAdmobbanner());
        assertEquals("Party Planner", AdConfig.allData.getCustomAds().get(0).getAppname());
    }

    @Test
    public void failingReplyFallsBackToDefaultIds() throws Exception {
        // Port 9 on localhost is the discard port, where no server is expected to answer, so the
        // settings request fails and the defaults are used.
        System.setProperty("invitation.server", "http://localhost:9");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        homeOpenedFrom(splash);
        assertEquals(splash.getString(R.string.banner_ad_unit_id), AdConfig.adSettings.getAdmobbanner());
        assertEquals("1", AdConfig.adSettings.getIsactive());
    }

    @Test
    public void offlineShowsRetryPanel() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection; the panel switch is checked
        // right after setup, with no wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_no_internet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
