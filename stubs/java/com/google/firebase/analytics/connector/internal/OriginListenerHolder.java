// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementSdk;

/** Holds a registered origin's listener over the measurement SDK. */
public class OriginListenerHolder {

    final MeasurementSdk measurement;
    final AnalyticsConnector.AnalyticsConnectorListener listener;

    public OriginListenerHolder(MeasurementSdk measurement, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
