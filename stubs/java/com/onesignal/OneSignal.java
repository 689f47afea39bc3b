// Stand-in for the OneSignal push service SDK: the app only initialises it; no push is sent here.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static Context context;
    private static String appId;

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        // Only stored here, unlike OneSignal, whose setAppId starts the SDK.
        OneSignal.appId = appId;
    }
}
