/*
 * Fills a banner container according to the remote ad settings in AdConfig. The status value picks
 * what appears: an AdMob adaptive banner, the container hidden, or a house ad picked at random
 * from AdConfig's custom ad list. When the AdMob banner fails to load, the same container falls
 * back to the house ad, which replaces the AdMob view. Each call reads AdConfig's static state, so
 * that state must be loaded before showBannerByStatus is called.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.appmanage.model.CustomAd;

import adconfig.AdConfig;

import java.util.Random;

public class BannerAdManager {
    Activity activity;
    /**
     * The only view this class writes to. Both banner kinds are added here, and hideBanner
     * collapses it.
     */
    RelativeLayout bannerContainer;

    public BannerAdManager(Activity activity, RelativeLayout mAdView, RelativeLayout bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive size API expects. For
     * example, 1080 px at density 2.625 gives 411.43, and the int cast truncates it to 411 dp.
     */
    private AdSize createAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    /**
     * Builds a new AdView on each call and adds it to the container before the request starts.
     * Calling it again adds another AdView beside the first.
     */
    public void loadBanner() {
        BaseAdView adView = new AdView(activity);
        adView.setAdSize(createAdSize());
        adView.setAdUnitId(AdConfig.adSettings.getAdmobbanner());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {

                // A failed load logs the message and swaps in a house ad, so the slot is not left
                // empty.
                Log.e("ad banner", "======tag" + e.getMessage());
                showCustomBanner();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // WRAP_CONTENT with CENTER_HORIZONTAL centres the adaptive banner, which may be narrower
        // than the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerContainer.addView(adView, params);

        adView.loadAd(adRequest);
    }

    // Load Custom banner
    public void showCustomBanner() {
        // Without ad data the container is collapsed. An empty list, by contrast, returns and
        // leaves the container as it is.
        if (AdConfig.allData == null || AdConfig.allData.getCustomAds() == null) {
            hideBanner();
            return;
        }

        if (AdConfig.allData.getCustomAds().size() <= 0)
            return;

        Random random = new Random();
        // nextInt(size) gives an index from 0 to size - 1, so with three ads each of 0, 1 and 2
        // can come up.
        int index = random.nextInt(AdConfig.allData.getCustomAds().size());

        final CustomAd customAd = AdConfig.allData.getCustomAds().get(index);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_banner_ad, null);

        ImageView imgicon = view.findViewById(R.id.img_icon);

        // Concatenating with "" hands Glide the logo as a String whatever its type. The image is
        // loaded with the application context rather than the activity.
        Glide.with(InvitationApplication.getInstance()).load("" + customAd.getLogo()).into(imgicon);
        TextView txt_app_name = view.findViewById(R.id.txtappname);
        txt_app_name.setText(customAd.getAppname());
        TextView txt_description = view.findViewById(R.id.txtdescription);
        txt_description.setText(customAd.getAdsshort());

        Button install = view.findViewById(R.id.btninstall);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first. If no activity handles it,
                // ActivityNotFoundException falls through to the same listing on the web.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + customAd.getPackagename())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + customAd.getPackagename())));
                }
            }
        });
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // The container height is set to the theme's action bar size in pixels when the theme
        // defines one, for example 56 dp at density 3 gives 168 px. Otherwise the height is left
        // unchanged.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
            bannerContainer.getLayoutParams().height = actionBarHeight;
        }


        // Clearing first keeps a single banner, and it also removes an AdView whose load has just
        // failed.
        bannerContainer.removeAllViews();
        bannerContainer.addView(view);
    }


    public void showBannerByStatus() {
        // Missing settings, missing data or ads switched off all collapse the container.
        if (AdConfig.adSettings == null || AdConfig.allData == null || !AdConfig.isAdsEnabled()) {
            hideBanner();
            return;
        }

        // "1" loads AdMob, "3" hides and "4" shows a house ad. Any other value, "2" included,
        // leaves the container untouched.
        if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("1")) {
            loadBanner();//Admob Banner
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("2")) {
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("3")) {
            hideBanner();
        } else if (AdConfig.adSettings.getIsactive().equalsIgnoreCase("4")) {//custom
            showCustomBanner();
        }
    }

    public void hideBanner() {
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
    }


}
