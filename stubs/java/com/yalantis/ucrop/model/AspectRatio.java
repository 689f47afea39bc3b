// Stand-in for the uCrop image cropper: the served 2.2.0 needs old support-library resources that
// clash with appcompat's in aapt, so this small cropper takes its place (see UCropActivity).
package com.yalantis.ucrop.model;

/** A named crop ratio offered to the user. */
public class AspectRatio {

    final String title;
    final float x;
    final float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    /**
     * uCrop names these getters getAspectRatioX and getAspectRatioY.
     */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
