/*
 * Shows a full-screen ad before a navigation step and then performs that step. showInterstitial
 * stores the Intent. The step is then carried out when an AdMob interstitial is dismissed or fails
 * to show, when the house-ad overlay is closed, or at once when no ad applies. The last AdMob ad
 * loaded is kept in a field between an asynchronous load and its one show. onInterstitialClosed
 * loads the next ad when the status is "1". It then finishes the activity with a result or starts
 * the stored Intent, depending on a flag set beforehand.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.appmanage.model.CustomAd;

import adconfig.AdConfig;

import java.util.Random;

public class InterstitialAdManager {
    Activity activity;
    /**
     * Non-null only between a successful load and the moment the ad is dismissed or fails to show,
     * so each loaded ad is shown at most once.
     */
    InterstitialAd interstitialAd;
    FrameLayout container;
    /**
     * Set by showInterstitial and used by onInterstitialClosed, either as the result data or as
     * the activity to start.
     */
    Intent pendingIntent;
    /**
     * When true, closing the ad finishes this activity and returns RESULT_OK with the pending
     * intent, instead of starting that intent.
     */
    boolean finishOnClose=false;

    public InterstitialAdManager(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * The load runs asynchronously and reads AdConfig.adSettings without a null check, so the
     * settings must already be present. showInterstitial only has an ad to show once onAdLoaded
     * has run.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AdConfig.adSettings.getAdmobinterstitial(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        Log.i("TAG", "onAdLoaded");
                        // The callback is attached at load time, so whichever show follows routes
                        // its dismissal through onInterstitialClosed.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd = null;
                                // The reference is cleared first, so the reload started inside
                                // onInterstitialClosed is the one the next show uses.
                                onInterstitialClosed();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that can't be shown is dropped like a dismissed one, so
                                // the pending navigation still happens.
                                interstitialAd = null;
                                onInterstitialClosed();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        // With no ad stored, the next showInterstitial call falls back to the
                        // house ad.
                        interstitialAd = null;

                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }

                });
    }

    public void showCustomInterstitial() {
        // When there is no house ad to show, navigation goes ahead at once, so the caller's intent
        // is never held back.
        if (AdConfig.allData == null || AdConfig.allData.getCustomAds() == null) {
            onInterstitialClosed();
            return;
        }

        if (AdConfig.allData.getCustomAds().size() <= 0) {
            onInterstitialClosed();
            return;
        }
        Random random = new Random();
        // A uniform index from 0 to size - 1. With one ad it is always 0.
        int index = random.nextInt(AdConfig.allData.getCustomAds().size());

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_interstitial_ad1, null);
        final CustomAd customAd = AdConfig.allData.getCustomAds().get(index);
        ImageView imgicon = view.findViewById(R.id.img_icon);
        Glide.with(activity).load("" + customAd.getLogo()).into(imgicon);
        TextView txt_app_name = view.findViewById(R.id.txtappname);
        txt_app_name.setText(customAd.getAppname());
        TextView txt_description = view.findViewById(R.id.txtdescription);
        txt_description.setText(customAd.getAdsshort());
        ImageView imgbigimg = view.findViewById(R.id.img_big_img);
        Glide.with(activity).load("" + customAd.getAdsBigImage()).into(imgbigimg);

        ImageView btn_close = view.findViewById(R.id.btn_close);
        TextView append_text = view.findViewById(R.id.txt_timer);
        RelativeLayout rl_timer = view.findViewById(R.id.rl_timer);

        // The close button shows at once and the timer area stays hidden, so the overlay can be
        // closed straight away.
        btn_close.setVisibility(View.VISIBLE);
        rl_timer.setVisibility(View.GONE);

        Button install = view.findViewById(R.id.btninstall);
        // The store app's market link is tried first, and the web listing is used when no activity
        // handles that scheme.
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + customAd.getPackagename())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + customAd.getPackagename())));
                }
            }
        });

        // The overlay replaces anything left in the container and becomes visible.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);


        // Closing hides the overlay and then goes on with the pending navigation.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.setVisibility(View.GONE);
                onInterstitialClosed();
            }
        });
    }

    /**
     * Must be set before showInterstitial, because onInterstitialClosed reads the flag when the ad
     * closes.
     */
    public void setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
    }

    /**
     * Only status "1" preloads an ad, and status "3" hides the container. Any other value leaves
     * everything as it is.
     */
    public void showInterstitialByStatus() {
        if (AdConfig.adSettings == null || AdConfig.allData == null || !AdConfig.isAdsEnabled()) {
            hideContainer();
            return;
        }

        if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("1")) {
            loadInterstitial();
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("2")) {
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("3")) {
            hideContainer();
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("4")) {
        }
    }

    public void hideContainer() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Reloading comes before navigation, so an activity that stays open has a fresh ad ready when
     * the status is "1". Status "2" shows loaded ads but does not reload here. Any exception along
     * the way is printed and swallowed, so a navigation failure does not reach the caller.
     */
    public void onInterstitialClosed() {
        try {
            if(AdConfig.adSettings !=null) {
                if (AdConfig.isAdsEnabled() && AdConfig.adSettings.getIsactive().equalsIgnoreCase("1"))
                    loadInterstitial();
            }

            if(finishOnClose) {
                activity.setResult(Activity.RESULT_OK, pendingIntent);
                activity.finish();
            }
            else
            activity.startActivity(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The intent is stored before any branch, because every path reaches onInterstitialClosed,
     * either at once or when the shown ad closes.
     */
    public void showInterstitial(Intent intent) {
        this.pendingIntent = intent;

        // With no settings or with ads switched off, navigation goes ahead without an ad.
        if (AdConfig.adSettings == null || !AdConfig.isAdsEnabled()) {
            onInterstitialClosed();
            return;
        }

        // Statuses "1" and "2" behave the same way: show the stored AdMob ad if one has loaded,
        // otherwise show a house ad.
        if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("1")) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                showCustomInterstitial();
            }
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("2")) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                showCustomInterstitial();
            }
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("3")) {
            onInterstitialClosed();
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("4")) {//custom
            showCustomInterstitial();
        } else {
            // An unrecognised status skips the ad and goes ahead with navigation.
            onInterstitialClosed();
        }
    }
}
