/*
 * A template's id, ratio and background image, all as strings, that can be passed through a Parcel
 * between Android components. The Parcel constructor and writeToParcel must handle the fields in
 * the same order, and setBack_image is the only field that can change after creation.
 */
package com.drabelix.invitationcardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One template's details. */
public class PosterCo implements Parcelable {

    private String post_id;
    private String ratio;
    private String back_image;

    public PosterCo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field in one place without the other shifts every later value.
     */
    protected PosterCo(Parcel in) {
        post_id = in.readString();
        ratio = in.readString();
        back_image = in.readString();
    }

    /**
     * Android uses this to rebuild the object from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: post_id, ratio, back_image, the same order the Parcel constructor reads them.
        dest.writeString(post_id);
        dest.writeString(ratio);
        dest.writeString(back_image);
    }

    public String getPost_id() {
        return post_id;
    }

    public String getRatio() {
        return ratio;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }
}
