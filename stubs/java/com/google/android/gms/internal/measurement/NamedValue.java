// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.internal.measurement;

/** A named value. */
public class NamedValue {

    public final String name;
    public final Object value;

    public NamedValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
