/*
 * Hands out ids for views built in code, taken from the platform's own id generator.
 */
package utils;

import android.view.View;

public class IdGenerator {

    /** A new id for a view added at run time, unique among the app's views. */
    public static int generateId() {
        return View.generateViewId();
    }
}
