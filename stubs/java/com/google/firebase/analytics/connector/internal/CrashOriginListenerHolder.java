// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;
import measurement.MeasurementSdk;

/** Holds a registered crash-reporting origin's listener; the same shape as OriginListenerHolder. */
public class CrashOriginListenerHolder extends OriginListenerHolder {

    public CrashOriginListenerHolder(MeasurementSdk measurement, AnalyticsConnector.AnalyticsConnectorListener listener) {
        super(measurement, listener);
    }
}
