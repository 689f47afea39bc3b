// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** A user property, by name. */
public class z8_2 extends NamedParcelable {

    public static final Creator<z8_2> CREATOR = creator(z8_2::new, z8_2[]::new);

    public z8_2(String name) {
        super(name);
    }
}
