package com.drabelix.invitationcardmaker.utils;

import android.graphics.Bitmap;

public class AllConstants {

    /** Preference key of the app's storage folder. */
    public static final String sdcardPath = "sdcardPath";
    /** Preference key: 1 once the user has rated the app. */
    public static final String isRated = "isRated";
    /** The image picked for a new card, handed to the editor. */
    public static Bitmap bitmap;
}
