/*
 * Helpers for looking up values by key in paired arrays and for reading the google_app_id string
 * resource.
 */
package app.service;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class AppIdUtils {
    /**
     * Scans parallel arrays and returns the value at the first matching key, with null matching
     * null. Only the first min(length) entries are read, so keys {"a","b"} with values {"x"} give
     * null for "b".
     */
    public static String pickValueByKey(String realKey, String[] keyTable, String[] valueTable) {
        Preconditions.checkNotNull(keyTable);
        Preconditions.checkNotNull(valueTable);
        int k = Math.min(keyTable.length, valueTable.length);
        for (int i = 0; i < k; i++) {
            String key = keyTable[i];
            if (realKey == null && key == null || realKey != null && realKey.equals(key)) {
                return valueTable[i];
            }
        }
        return null;
    }

    /**
     * An empty or null key falls back to the package that ResourceUtils resolves. The string
     * "google_app_id" is then looked up in that package, and null comes back when it is absent.
     */
    public static String getGoogleAppId(Context context, String appId, String key) {
        Preconditions.checkNotNull(context);
        Resources resources = context.getResources();
        boolean isEmpty = TextUtils.isEmpty(key);
        String packageName = key;
        if (isEmpty) {
            packageName = ResourceUtils.getPackageName(context);
        }
        return ResourceUtils.getStringResource("google_app_id", resources, packageName);
    }
}
