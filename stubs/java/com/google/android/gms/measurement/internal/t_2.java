// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** An event, by name. */
public class t_2 extends NamedParcelable {

    public static final Creator<t_2> CREATOR = creator(t_2::new, t_2[]::new);

    public t_2(String name) {
        super(name);
    }
}
