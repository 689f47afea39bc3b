// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers: a typed object follows a non-zero int; a boolean is an int. */
public class ParcelReader {

    public static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
