// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads,
// every load fails through its listener, so the app's own custom-ad fallback runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

    private AdListener listener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Fails at once on the caller's thread, unlike the SDK, which requests an ad
            // asynchronously.
            listener.onAdFailedToLoad(new LoadAdError());
        }
    }
}
