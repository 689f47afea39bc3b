/*
 * Lists the calls a measurement backend must answer: app and instance identifiers, event logging,
 * user properties by package, listener registration, consent defaults, property limits and a
 * clock.
 */
package app.service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementInterface {

    String getAppIdValue();

    String getAppInstanceIdValue();

    String getAppNameValue();

    String getGmpAppIdValue();

    List<android.os.Bundle> getConditionalUserPropertyList(String packageName, String appId);

    void logEvent(String eventName, String packageName, Bundle params);

    void registerListener(String packageName);

    void unregisterListener(String packageName);

    void setUserProperty(String eventName, String propertyName, Bundle params);

    void setConsentDefaults(Bundle consentSettings);

    int getMaxUserProperties(String packageName);

    /**
     * Gives property names mapped to values for the given package and app id. The flag decides
     * whether client properties are included.
     */
    Map<String, Object> getUserPropertyMap(String packageName, String appId, boolean includeClientProperties);

    long getCurrentTimeMillis();

}
