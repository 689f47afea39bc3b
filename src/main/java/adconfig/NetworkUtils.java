/*
 * Static connectivity check through the application instance's ConnectivityManager, so callers
 * need no Context of their own.
 */
package adconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabelix.invitationcardmaker.InvitationApplication;

public class NetworkUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) InvitationApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network makes getActiveNetworkInfo return null, which counts as offline.
        return info != null && info.isConnected();
    }
}
