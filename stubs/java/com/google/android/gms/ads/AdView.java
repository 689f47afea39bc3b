// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads,
// every load fails through its listener, so the app's own custom-ad fallback runs.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
