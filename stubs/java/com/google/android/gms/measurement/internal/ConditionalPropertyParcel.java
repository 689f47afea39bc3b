// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** A conditional user property, by name. */
public class ConditionalPropertyParcel extends NamedParcelable {

    public static final Creator<ConditionalPropertyParcel> CREATOR = creator(ConditionalPropertyParcel::new, ConditionalPropertyParcel[]::new);

    public ConditionalPropertyParcel(String name) {
        super(name);
    }
}
