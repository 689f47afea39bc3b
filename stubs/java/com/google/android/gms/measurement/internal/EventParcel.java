// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** An event, by name. */
public class EventParcel extends NamedParcelable {

    public static final Creator<EventParcel> CREATOR = creator(EventParcel::new, EventParcel[]::new);

    public EventParcel(String name) {
        super(name);
    }
}
