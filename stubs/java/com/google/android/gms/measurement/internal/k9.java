// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's details, by name. */
public class k9 extends NamedParcelable {

    public static final Creator<k9> CREATOR = creator(k9::new, k9[]::new);

    public k9(String name) {
        super(name);
    }
}
