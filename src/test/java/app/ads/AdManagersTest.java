/*
 * Checks the banner, interstitial and ad-slot managers against the global ad config. setUp builds
 * a real view tree and gives AdConfig.allData one custom-ad entry parsed from JSON; each test then
 * picks a status code for AdConfig.adSettings. The tests then inspect which layout the managers
 * inflated or hid. In the interstitial tests a pending Intent is started, or returned as the
 * activity result, only once the custom ad's close button is pressed.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.appmanage.model.AllData;
import com.drabelix.invitationcardmaker.appmanage.model.AppData;
import com.google.gson.Gson;

import adconfig.AdConfig;
import ads.AdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    private Activity activity;
    private RelativeLayout bannerContainer;
    private FrameLayout adFrame;
    /**
     * Checked with assertSame, so the very same object must come back out of the activity.
     */
    private final Intent next = new Intent("next.screen");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bannerContainer = new RelativeLayout(activity);
        adFrame = new FrameLayout(activity);
        activity.setContentView(bannerContainer);
        // adFrame sits inside bannerContainer, so lookups from bannerContainer also see what is
        // added to adFrame.
        bannerContainer.addView(adFrame);
        // All managers read this shared static. Its appname is the text shownName later expects to
        // find.
        AdConfig.allData = new Gson().fromJson("{\"customAds\":[{\"appname\":\"Party Planner\","
                + "\"adsshort\":\"Plan it\",\"packagename\":\"com.example.party\"}]}", AllData.class);
    }

    @After
    public void tearDown() {
        // Both fields are static, so without this reset one test's config would carry into the
        // next.
        AdConfig.adSettings = null;
        AdConfig.allData = null;
    }

    private void status(String status) {
        // Only the first argument varies. The tests use 1, 3 and 4 and expect a custom ad, a
        // hidden container, and a custom interstitial.
        AdConfig.adSettings = new AppData(status, "banner", "interstitial", "native");
    }

    private static String shownName(View root) {
        // Reads the app name from the inflated custom-ad layout. It throws if no such layout
        // exists under root.
        return ((TextView) root.findViewById(R.id.txtappname)).getText().toString();
    }

    @Test
    public void bannerFallsBackToCustomAdOrHidesByStatus() {
        status("1");
        new BannerAdManager(activity, null, bannerContainer).showBannerByStatus();
        assertEquals("Party Planner", shownName(bannerContainer));

        status("3");
        new BannerAdManager(activity, null, bannerContainer).showBannerByStatus();
        assertEquals(View.GONE, bannerContainer.getVisibility());
    }

    @Test
    public void customInterstitialCloseStartsPendingIntent() {
        status("4");
        InterstitialAdManager manager = new InterstitialAdManager(activity, adFrame);
        manager.showInterstitial(next);
        assertEquals("Party Planner", shownName(adFrame));
        // Nothing has started yet, because the intent is held until the ad is closed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        adFrame.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, adFrame.getVisibility());
        // Closing hides the frame and then starts the held intent.
        assertSame(next, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishOnCloseReturnsPendingIntentAsResult() {
        status("4");
        InterstitialAdManager manager = new InterstitialAdManager(activity, adFrame);
        manager.setFinishOnClose(true);
        manager.showInterstitial(next);
        adFrame.findViewById(R.id.btn_close).performClick();
        // With finishOnClose set, the activity finishes instead of starting the intent and hands
        // it back as its result.
        assertTrue(activity.isFinishing());
        assertSame(next, shadowOf(activity).getResultIntent());
    }

    @Test
    public void withoutSettingsPendingIntentStartsAtOnce() {
        // adSettings is null here, so no ad is shown, the intent starts at once and the frame
        // stays empty.
        new InterstitialAdManager(activity, adFrame).showInterstitial(next);
        assertSame(next, shadowOf(activity).getNextStartedActivity());
        assertEquals(0, adFrame.getChildCount());
    }

    @Test
    public void adSlotShowsCustomAdOrStaysEmpty() {
        new AdLoader(activity, adFrame);
        assertEquals("Party Planner", shownName(adFrame));

        AdConfig.allData = null;
        new AdLoader(activity, adFrame);
        // Without allData the loader still adds a child but hides it, so the slot takes no space.
        assertEquals(View.GONE, adFrame.getChildAt(0).getVisibility());
    }
}
