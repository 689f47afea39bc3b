// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.internal.measurement;

/** A named value. */
public class uf {

    public final String name;
    public final Object value;

    public uf(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
