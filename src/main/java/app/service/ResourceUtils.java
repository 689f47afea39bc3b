/*
 * Resolves the package that owns the Play Services resources and reads string resources by name
 * from a given package, returning null when a string is missing.
 */
package app.service;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public final class ResourceUtils {
    public static String getPackageName(Context context) {
        String packageName;
        try {
            // Uses the package that owns a known Play Services string. If that resource cannot be
            // found, it falls back to the app's own package.
            packageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static final String getStringResource(String name, Resources res, String packageName) {
        // getIdentifier returns 0 when no string with that name exists in the package, and that
        // case gives null.
        int id = res.getIdentifier(name, "string", packageName);
        if (id == 0) {
            return null;
        }
        try {
            return res.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
