// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's metadata. */
public class AppMetadata {
}
