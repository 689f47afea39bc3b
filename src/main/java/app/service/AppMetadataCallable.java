package app.service;

import com.google.android.gms.internal.measurement.uf;
import com.google.android.gms.measurement.internal.d4_2;
import com.google.android.gms.measurement.internal.h4_2;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final h4_2 metadata;
    public final String appId;

    public AppMetadataCallable(h4_2 metadata, String appId) {
        this.metadata = metadata;
        this.appId = appId;
    }

    /**
     * Each call builds a new wrapper named "internal.appMetadata" around the stored metadata and
     * app id; nothing is cached.
     */
    @Override
    public final Object call() {
        return new uf("internal.appMetadata", new d4_2(this.metadata, this.appId));
    }
}
