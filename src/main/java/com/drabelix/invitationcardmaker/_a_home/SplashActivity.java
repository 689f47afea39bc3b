/*
 * Launch screen that checks connectivity, fetches the ad configuration and then opens
 * HomeActivity. With a network, fetchAdConfig posts a request carrying the app's signature hash
 * and package name. A usable encrypted reply is decrypted into AdConfig. Any error, empty field or
 * parse failure goes to useDefaultAds instead, which fills AdConfig from bundled ad unit ids. Both
 * routes end in openHome, so each path that reaches HomeActivity sets AdConfig.adSettings first.
 * Without a network, a retry button shows the splash again and reruns the same check after two
 * seconds.
 */
package com.drabelix.invitationcardmaker._a_home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import adconfig.AdConfig;
import adconfig.NetworkUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.appmanage.model.AdsCallObj;
import com.drabelix.invitationcardmaker.appmanage.model.AllData;
import com.drabelix.invitationcardmaker.appmanage.model.AppData;
import com.drabelix.invitationcardmaker.appmanage.model.LoadData;
import com.drabelix.invitationcardmaker.appmanage.model.MainAdmanage;
import com.google.gson.Gson;

import crypto.CryptoUtils;

import java.util.ArrayList;

import networking.DownloadException;
import networking.DownloadRequestBuilder;
import networking.JsonResponseListener;
import networking.Priority;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    RelativeLayout splashLayout, noInternetLayout;
    Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashLayout = findViewById(R.id.rl_splash);
        noInternetLayout = findViewById(R.id.rl_no_internet);
        retryButton = findViewById(R.id.btn_retry);

        setupSplash();
    }

    private void setupSplash() {
        // Each call to setupSplash, retries included, sets this listener again and replaces the
        // previous one.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetLayout.setVisibility(View.GONE);
                splashLayout.setVisibility(View.VISIBLE);

                // Waits 2000 ms before rechecking, so the splash layout stays visible briefly
                // before the network test runs again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueSplash(SplashActivity.this);
                    }
                }, 2000);
            }
        });

        // Only the network branch continues toward home; otherwise the screen waits on the retry
        // button.
        if (NetworkUtils.isNetworkAvailable()) {
            noInternetLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            fetchAdConfig();
        }
        else {
            noInternetLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback built from bundled resource ad unit ids, so AdConfig.adSettings is always set before
     * openHome.
     */
    public void useDefaultAds() {
        // The first argument and the three resource strings form a single entry, so the
        // getMain().get(0) call below finds it.
        AppData appData = new AppData("1",
                getResources().getString(R.string.banner_ad_unit_id),
                getResources().getString(R.string.interstitial_ad_unit_id),
                getResources().getString(R.string.native_ad_unit_id));
        ArrayList<AppData> appDataArrayList = new ArrayList<>();
        appDataArrayList.add(appData);
        AdConfig.allData = new AllData(appDataArrayList);
        AdConfig.adSettings = AdConfig.allData.getMain().get(0);


        openHome();
    }

    /**
     * Static helper so the delayed runnable can rerun the whole setup, including the network
     * check, on the given activity.
     */
    static void continueSplash(SplashActivity activity) {
        activity.setupSplash();
    }

    public void fetchAdConfig() {
        // Relies on InvitationApplication.onCreate having set signatureHash; the hash and package
        // name are serialized to JSON and then encoded by CryptoUtils.
        AdsCallObj adsCallObj = new AdsCallObj(InvitationApplication.getInstance().signatureHash, getPackageName());

        String base64enc = CryptoUtils.encode(new Gson().toJson(adsCallObj));

        // The endpoint is the Base64-decoded value of a native key. The encoded JSON is sent as a
        // string body, and the reply is parsed as a JSON object.
        DownloadRequestBuilder.post(new String(Base64.decode(InvitationApplication.getInstance().getNativeKeyAdManage(), 0)))
                .addStringBody(base64enc).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JsonResponseListener() {
            @Override
            public void onError(DownloadException e) {
                useDefaultAds();
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                LoadData loadData = new Gson().fromJson(jsonObject.toString(), LoadData.class);

                if (loadData != null) {
                    if (loadData.getData().equalsIgnoreCase("")) {
                        useDefaultAds();
                    }
                    else {
                        try {
                            // Both fields must be non-empty: the reply's token is decoded first
                            // and then used as the key to decrypt the data field into a
                            // MainAdmanage.
                            if (!loadData.getData().equalsIgnoreCase("")
                                    && !loadData.getToken().equalsIgnoreCase("")) {
                                String tokenNew = CryptoUtils.decodeToken(loadData.getToken());
                                String dt = CryptoUtils.decrypt(loadData.getData(), tokenNew);
                                AdConfig.mainAdmanage = new Gson().fromJson(dt, MainAdmanage.class);

                                if (AdConfig.mainAdmanage.getData() != null) {
                                    AdConfig.allData = AdConfig.mainAdmanage.getData();

                                    // Only the first entry of the main list becomes the active ad
                                    // settings.
                                    AdConfig.adSettings = AdConfig.allData.getMain().get(0);
                                    Log.e("Ad banner","=="+AdConfig.adSettings.getAdmobbanner());
                                    openHome();
                                } else {
                                    useDefaultAds();
                                }
                            } else {
                                useDefaultAds();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            useDefaultAds();
                        }
                    }
                } else
                    useDefaultAds();
            }
        });
    }

    public void openHome() {
        // Starts HomeActivity after a 1000 ms pause. Calling finish removes the splash from the
        // back stack, and the fade pair replaces the default transition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 1000);
    }
}
