/*
 * Constructor-only helper: all the work happens while it is built, and the object is not needed
 * afterwards.
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ads.BannerAdManager;

/**
 * Fills a list's or a dialog's frame with a custom ad; with no custom ads the frame stays empty.
 */
public class AdLoader {

    public AdLoader(Activity activity, FrameLayout frame) {
        RelativeLayout container = new RelativeLayout(activity);
        // Clears earlier views so that loading twice into the same frame leaves a single
        // container.
        frame.removeAllViews();
        frame.addView(container);
        new BannerAdManager(activity, null, container).showCustomBanner();
    }
}
