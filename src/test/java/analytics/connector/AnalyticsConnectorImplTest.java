/*
 * Checks the analytics connector under Robolectric in one run. The connector is obtained through
 * its factory with a hand-built subscriber that saves the data-collection handler in a field, so
 * the test can deliver that event itself. The test expects only acceptable events and user
 * properties to reach appMeasurement, a listener to register once for an accepted origin, and a
 * data-collection change to switch collection off.
 */
package analytics.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {

    /**
     * Filled in when the connector subscribes with an executor. It stays null until connector()
     * has run.
     */
    private EventHandler<DataCollectionDefaultChange> dataCollectionHandler;

    @SuppressWarnings("unchecked")
    private AnalyticsConnectorImpl connector() {
        Context context = RuntimeEnvironment.getApplication();
        // FirebaseApp's default app can be initialized only once per process, so later calls take
        // the existing instance instead of initializing again.
        FirebaseApp app = FirebaseApp.getApps(context).isEmpty()
                ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
                : FirebaseApp.getInstance();
        Subscriber subscriber = new Subscriber() {
            @Override
            public <T> void subscribe(Class<T> type, java.util.concurrent.Executor executor, EventHandler<? super T> handler) {
                // The detour through a wildcard type is needed because a handler of unknown type
                // can't be cast straight to the concrete one. The field then treats it as the
                // data-collection handler.
                dataCollectionHandler = (EventHandler<DataCollectionDefaultChange>) (EventHandler<?>) handler;
            }

            @Override
            public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
            }

            @Override
            public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
            }
        };
        return (AnalyticsConnectorImpl) AnalyticsConnectorImpl.getInstance(app, context, subscriber);
    }

    /** One instance serves the process, so its jobs are checked in one run. */
    @Test
    public void filtersEventsRegistersListenersAndFollowsDataCollection() {
        AnalyticsConnectorImpl connector = connector();
        connector.logEvent("fiam", "card_saved", null);
        connector.logEvent("fiam", "firebase_reserved", null);
        connector.logEvent("", "card_saved", null);
        connector.setUserProperty("fiam", "theme", "dark");
        connector.setUserProperty("fiam", "google_theme", "dark");
        // Of the three events, only the one with a non-empty origin and an ordinary name is
        // expected to be kept, recorded as origin:name. Of the two properties, only the one whose
        // name has no google prefix is kept.
        assertEquals(Collections.singletonList("fiam:card_saved"), connector.appMeasurement.getEvents());
        assertEquals(Collections.singletonMap("fiam:theme", "dark"), connector.appMeasurement.getUserProperties());

        AnalyticsConnector.AnalyticsConnectorListener listener = new AnalyticsConnector.AnalyticsConnectorListener() {
        };
        assertNotNull(connector.registerListener("clx", listener));
        // A second registration for the same origin returns null, and so does a first one for an
        // origin other than clx.
        assertNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("other", listener));

        // Delivers a change to false through the captured handler, as the event bus would, and
        // expects measurement to record collection as disabled.
        dataCollectionHandler.handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(false)));
        assertFalse(connector.appMeasurement.isDataCollectionEnabled());
        // The factory returns the same instance on a later call, which is why every check shares
        // one test.
        assertSame(connector, connector());
    }
}
