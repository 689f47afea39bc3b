// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

/** The measurement SDK's instance: u(...) starts it with its settings, r() gives its entry. */
public class y2_2 {

    private final MeasurementSdk sdk;

    private y2_2(Bundle settings) {
        sdk = new MeasurementSdk(settings);
    }

    public static y2_2 u(Context context, String first, String second, String third, Bundle settings) {
        return new y2_2(settings);
    }

    public MeasurementSdk r() {
        return sdk;
    }
}
