/*
 * Reuses TextBackgroundAdapter's framed thumbnail row unchanged, fed with overlay drawables.
 */
package adapters;

import android.app.Activity;

/** The overlays' thumbnails. */
public class OverlayAdapter extends TextBackgroundAdapter {

    public OverlayAdapter(Activity activity, int[] overlays) {
        super(activity, overlays);
    }
}
