/*
 * Returns the installer package the package manager records for this app, or null.
 * IllegalArgumentException, thrown for a package that is not installed, also gives null.
 */
package util;

import android.content.Context;

public class TextLoader {

    /** The installer package that the package manager reports for the context's package, or null. */
    public static String load(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
