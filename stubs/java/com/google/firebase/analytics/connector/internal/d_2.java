// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementSdk;

/** Holds a registered origin's listener over the measurement SDK. */
public class d_2 {

    final MeasurementSdk measurement;
    final AnalyticsConnector.AnalyticsConnectorListener listener;

    public d_2(MeasurementSdk measurement, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
