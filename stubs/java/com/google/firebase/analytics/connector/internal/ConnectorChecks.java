// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

/**
 * The connector's checks: an origin, an event or property name and each parameter name must be
 * plain (letters, digits, underscores), non-empty, and not start with a reserved prefix.
 */
public class ConnectorChecks {

    private static final String[] RESERVED = {"firebase_", "google_", "ga_"};

    private static boolean plain(String text) {
        if (text == null || !text.matches("[A-Za-z0-9_]+")) {
            return false;
        }
        for (String prefix : RESERVED) {
            if (text.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** The origin is allowed. */
    public static boolean isOriginAllowed(String origin) {
        return plain(origin);
    }

    /** The event name and its parameter names are allowed. */
    public static boolean isEventAllowed(String name, Bundle params) {
        if (!plain(name)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!plain(key)) {
                return false;
            }
        }
        return true;
    }

    /** The origin may log this event. */
    public static boolean mayOriginLogEvent(String origin, String name, Bundle params) {
        return plain(origin) && plain(name);
    }

    /** Marks the parameters with the event's origin. */
    public static void markOrigin(String origin, String name, Bundle params) {
        params.putString("_o", origin);
    }

    /** The origin may set this user property. */
    public static boolean isUserPropertyAllowed(String origin, String name) {
        return plain(name);
    }
}
