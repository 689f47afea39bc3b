/*
 * Gives other SDK components one shared way into a measurement backend for events, user properties
 * and listener registration. A single instance is built lazily under a class lock. When the app is
 * the default one, a data-collection change event later switches collection on that instance. Each
 * call first passes the origin and payload through ConnectorChecks and quietly drops anything that
 * fails. Registered listener holders are kept per origin, one per origin.
 */
package analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;
import com.google.firebase.analytics.connector.internal.OriginListenerHolder;
import com.google.firebase.analytics.connector.internal.CrashOriginListenerHolder;
import com.google.firebase.events.Subscriber;

import measurement.MeasurementSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * volatile lets the unlocked first read in getInstance see a fully built instance once another
     * thread has assigned it under the lock.
     */
    private static volatile AnalyticsConnector instance;

    /**
     * Maps an origin to its listener holder. The concurrent map lets registration run without
     * outside locking.
     */
    final Map<String, Object> listeners;

    final MeasurementSdk appMeasurement;


    AnalyticsConnectorImpl(MeasurementSdk standardMeasurement) {
        Preconditions.checkNotNull(standardMeasurement);
        this.appMeasurement = standardMeasurement;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from both building one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the single flag that may be put in it below. For a non-default app
                    // it stays empty.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Runnable::run runs the handler on the thread that delivers the event.
                        // The handler takes the same class lock, so it cannot touch the instance
                        // while a creation block holds that lock.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).appMeasurement.setDataCollectionEnabled(enabled);
                            }
                        });
                        // Only the default app seeds the backend with its current data-collection
                        // default.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementClient.start(context, null, null, null, bundle).getMeasurementSdk());
                }

            }
        }
        return instance;
    }

    /**
     * An empty origin never counts as registered, and a null origin fails on isEmpty.
     */
    private final boolean hasListener(String origin) {
        return (!origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null);
    }

    @Override
    public void logEvent(String origin, String name, Bundle extras) {
        Bundle params = extras;
        // A null extras becomes an empty Bundle, so every check below gets a non-null params.
        if (extras == null) {
            params = new Bundle();
        }
        // The three checks run in order, and the first failure drops the event without reporting
        // it. markOrigin runs only on events that pass all three.
        if (!ConnectorChecks.isOriginAllowed(origin)) {
            return;
        }
        if (!ConnectorChecks.isEventAllowed(name, params)) {
            return;
        }
        if (!ConnectorChecks.mayOriginLogEvent(origin, name, params)) {
            return;
        }
        ConnectorChecks.markOrigin(origin, name, params);
        this.appMeasurement.logEvent(origin, name, params);
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (!ConnectorChecks.isOriginAllowed(origin)) {
            return;
        }
        if (!ConnectorChecks.isUserPropertyAllowed(origin, name)) {
            return;
        }
        this.appMeasurement.setUserProperty(origin, name, value);
    }

    @Override
    public AnalyticsConnectorHandle registerListener(String origin, AnalyticsConnectorListener listener) {
        Preconditions.checkNotNull(listener);
        if (!ConnectorChecks.isOriginAllowed(origin)) {
            return null;
        }
        if (hasListener(origin)) {
            return null;
        }
        MeasurementSdk measurement = this.appMeasurement;
        // "fiam" gets an OriginListenerHolder, and "crash" or "clx" get a
        // CrashOriginListenerHolder. Every other origin gets null.
        Object holder = "fiam".equals(origin) ? new OriginListenerHolder(measurement, listener) : ("crash".equals(origin) || "clx".equals(origin)) ? new CrashOriginListenerHolder(measurement, listener) : null;
        if (holder == null) {
            return null;
        }
        this.listeners.put(origin, holder);
        return new AnalyticsConnectorHandle() {
        };
    }
}
