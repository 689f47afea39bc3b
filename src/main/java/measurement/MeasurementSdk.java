/*
 * Keeps what it is given in memory. Each logEvent adds "origin:name" to a list and drops the
 * params bundle. Each setUserProperty stores the value under "origin:name", replacing any earlier
 * value for that key. The data-collection flag starts from the settings bundle and can be changed
 * later.
 */
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The measurement SDK's entry that the analytics connector reports to: it keeps the events and
 * user properties it is given, and whether data collection is on.
 */
public class MeasurementSdk {

    private final List<String> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private boolean dataCollectionEnabled;

    /** The settings carry "dataCollectionDefaultEnabled"; collection is on without it. */
    public MeasurementSdk(Bundle settings) {
        // A null bundle or a missing key both mean enabled; only an explicit false turns
        // collection off.
        dataCollectionEnabled = settings == null || settings.getBoolean("dataCollectionDefaultEnabled", true);
    }

    public void logEvent(String origin, String name, Bundle params) {
        events.add(origin + ":" + name);
    }

    public void setUserProperty(String origin, String name, Object value) {
        userProperties.put(origin + ":" + name, value);
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    /** Each logged event as "origin:name". */
    public List<String> getEvents() {
        // Returns the live list rather than a copy, so callers see later events and can change it.
        return events;
    }

    /** Each user property under "origin:name". */
    public Map<String, Object> getUserProperties() {
        return userProperties;
    }

    public boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }
}
