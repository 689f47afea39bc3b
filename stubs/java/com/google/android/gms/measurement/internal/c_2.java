// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** A conditional user property, by name. */
public class c_2 extends NamedParcelable {

    public static final Creator<c_2> CREATOR = creator(c_2::new, c_2[]::new);

    public c_2(String name) {
        super(name);
    }
}
