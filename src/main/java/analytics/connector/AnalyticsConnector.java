/*
 * Declares calls only. Every method takes the caller's origin string first, so one connector
 * serves several SDKs, and the handle from registerListener is what an origin keeps after it
 * registers.
 */
package analytics.connector;

import android.os.Bundle;

/**
 * Reports events and user properties from other SDKs to the measurement SDK.
 */
public interface AnalyticsConnector {

    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);

    /** Null when the origin is refused or already has a listener. */
    AnalyticsConnectorHandle registerListener(String origin, AnalyticsConnectorListener listener);

    /** What a registered origin holds on to. */
    interface AnalyticsConnectorHandle {
    }

    /** Hears the measurement SDK on behalf of an origin. */
    interface AnalyticsConnectorListener {
    }
}
