/*
 * Application subclass that sets up process-wide services at startup and exposes them through a
 * static instance. These services are a lazily built Volley request queue, the download client, a
 * stored external-files path, OneSignal, and a Base64 SHA-1 hash of the app's signing certificate
 * kept in signatureHash. Other code reaches them through getInstance(), which returns null until
 * onCreate has run. Further string values come from native methods backed by the loaded library.
 */
package com.drabelix.invitationcardmaker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.onesignal.OneSignal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import networking.DownloadRequestBuilder;
import prefs.AppPreferences;

public class InvitationApplication extends MultiDexApplication {

    /**
     * Set in onCreate and read through getInstance, for example by the splash screen when it
     * builds its ad request.
     */
    private static InvitationApplication instance;

    private RequestQueue requestQueue;

    /**
     * Filled in onCreate. It stays null if the package lookup or digest fails, and when there are
     * several signatures it holds the last one's hash.
     */
    public String signatureHash;

    static {
        // Loads the native library behind the native methods at the end of the class, so it must
        // run before any of them is called.
        System.loadLibrary("keys");
    }

    public static synchronized InvitationApplication getInstance() {
        synchronized (InvitationApplication.class) {
            return instance;
        }
    }

    public <T> void addRequest(Request<T> request) {
        // Requests added here share one default tag, so they can be cancelled together through the
        // queue's cancel-by-tag.
        request.setTag("InvitationApplication");
        getRequestQueue().add(request);
    }

    public <T> void addRequestWithTag(Request<T> request, String tag) {
        // A null or empty tag falls back to the same default tag that addRequest uses.
        request.setTag(TextUtils.isEmpty(tag) ? "InvitationApplication" : tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue is not tied to any
        // activity's lifetime.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        DownloadRequestBuilder.init(getApplicationContext());
        instance = this;
        // Stores the app-specific external files directory path under the sdcardPath key, for
        // later reads through AppPreferences.
        new AppPreferences(this).putString(AllConstants.sdcardPath, getExternalFilesDir(null).getPath());
        // A builder with nothing enabled yields a VM policy with no checks, which replaces any
        // earlier VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // Key Hash
        try {
            // Reads the signing certificates; the resulting hash is later sent with the ad
            // configuration request from SplashActivity.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is SHA-1: a 20-byte digest, so 28 Base64 characters, and the DEFAULT flag
                // adds a trailing newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                signatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException exception) {
            Log.e("name not found", exception.toString());
        }
        catch (NoSuchAlgorithmException exception) {
            Log.e("no such an algorithm", exception.toString());
        }
        catch (Exception exception) {
            Log.e("exception", exception.toString());
        }
    }

    public native String getToken();

    public native String getNativeKeyAdManage();

    public native String getNative0();

    public native String getNative1();

    public native String getNative2();

    public native String getNative3();

    public native String getNative4();

}
