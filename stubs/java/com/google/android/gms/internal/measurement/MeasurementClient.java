// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

/**
 * The measurement SDK's instance: start(...) starts it with its settings, getMeasurementSdk()
 * gives its entry.
 */
public class MeasurementClient {

    private final MeasurementSdk sdk;

    private MeasurementClient(Bundle settings) {
        sdk = new MeasurementSdk(settings);
    }

    public static MeasurementClient start(Context context, String first, String second, String third, Bundle settings) {
        return new MeasurementClient(settings);
    }

    public MeasurementSdk getMeasurementSdk() {
        return sdk;
    }
}
