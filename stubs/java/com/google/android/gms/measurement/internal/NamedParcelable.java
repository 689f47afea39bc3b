// Stand-in for an internal class of the measurement SDK (no served package holds it): only the
// members the app calls.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * A parcelable that carries one name; the base of AppInfoParcel, EventParcel, UserPropertyParcel
 * and ConditionalPropertyParcel.
 */
public abstract class NamedParcelable implements Parcelable {

    public final String name;

    protected NamedParcelable(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    static <T> Creator<T> creator(Function<String, T> create, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return create.apply(source.readString());
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
