// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's metadata with its app id. */
public class d4_2 {

    public final h4_2 metadata;
    public final String appId;

    public d4_2(h4_2 metadata, String appId) {
        this.metadata = metadata;
        this.appId = appId;
    }
}
