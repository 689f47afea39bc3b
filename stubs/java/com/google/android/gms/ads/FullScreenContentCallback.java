// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads,
// every load fails through its listener, so the app's own custom-ad fallback runs.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
