// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's metadata with its app id. */
public class AppMetadataWithId {

    public final AppMetadata metadata;
    public final String appId;

    public AppMetadataWithId(AppMetadata metadata, String appId) {
        this.metadata = metadata;
        this.appId = appId;
    }
}
