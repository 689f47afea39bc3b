// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.measurement.internal;

/** The app's metadata. */
public class h4_2 {
}
