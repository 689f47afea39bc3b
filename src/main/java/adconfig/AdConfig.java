/*
 * Process-wide static holders for the ad settings; the fields are assigned by other code and
 * nothing here resets them.
 */
package adconfig;

import com.drabelix.invitationcardmaker.appmanage.model.AllData;
import com.drabelix.invitationcardmaker.appmanage.model.AppData;
import com.drabelix.invitationcardmaker.appmanage.model.MainAdmanage;

/**
 * The ad settings the splash fetched: the whole reply, its data, and the active entry.
 */
public class AdConfig {

    public static MainAdmanage mainAdmanage;
    public static AllData allData;
    public static AppData adSettings;

    /** Ads can show once settings are known and the device is online. */
    public static boolean isAdsEnabled() {
        // Connectivity is checked on every call, so the answer can change between two calls.
        return adSettings != null && NetworkUtils.isNetworkAvailable();
    }
}
