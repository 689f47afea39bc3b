/*
 * Defers building app metadata until call runs, then wraps the stored metadata and app id in a
 * NamedValue labelled "internal.appMetadata". Each call builds a new wrapper.
 */
package app.service;

import com.google.android.gms.internal.measurement.NamedValue;
import com.google.android.gms.measurement.internal.AppMetadataWithId;
import com.google.android.gms.measurement.internal.AppMetadata;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final AppMetadata metadata;
    public final String appId;

    public AppMetadataCallable(AppMetadata metadata, String appId) {
        this.metadata = metadata;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        return new NamedValue("internal.appMetadata", new AppMetadataWithId(this.metadata, this.appId));
    }
}
