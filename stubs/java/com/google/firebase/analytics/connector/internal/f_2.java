// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementSdk;

/** Holds a registered crash-reporting origin's listener; the same shape as d_2. */
public class f_2 extends d_2 {

    public f_2(MeasurementSdk measurement, AnalyticsConnector.AnalyticsConnectorListener listener) {
        super(measurement, listener);
    }
}
