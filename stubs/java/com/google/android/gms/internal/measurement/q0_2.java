// Stand-in for an internal class of the measurement SDK (its short name as the app calls it; no
// served package holds these names): only the members the app calls.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers: a typed object follows a non-zero int; a boolean is an int. */
public class q0_2 {

    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static boolean f(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
