// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's details, by name. */
public class AppInfoParcel extends NamedParcelable {

    public static final Creator<AppInfoParcel> CREATOR = creator(AppInfoParcel::new, AppInfoParcel[]::new);

    public AppInfoParcel(String name) {
        super(name);
    }
}
