// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** A user property, by name. */
public class UserPropertyParcel extends NamedParcelable {

    public static final Creator<UserPropertyParcel> CREATOR = creator(UserPropertyParcel::new, UserPropertyParcel[]::new);

    public UserPropertyParcel(String name) {
        super(name);
    }
}
