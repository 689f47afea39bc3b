/*
 * One sticker of a template, with its image, order, position, size, rotation and lock state all
 * kept as strings, and able to cross component boundaries in a Parcel. The Parcel constructor and
 * writeToParcel must walk the nine fields in the same order. st_image is the only field with a
 * setter, so every other value stays as it was received.
 */
package com.drabelix.invitationcardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A template's sticker, as the server lists it. */
public class Sticker_info implements Parcelable {

    /**
     * All values are strings, so a caller that needs a number, such as a position or an angle, has
     * to parse it and handle null or malformed text itself.
     */
    private String st_image;
    private String st_order;
    private String st_x_pos;
    private String st_y_pos;
    private String st_width;
    private String st_height;
    private String st_rotation;
    private String st_field2;
    private String lockUnlock;

    public Sticker_info() {
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them: image, order, x, y, width,
     * height, rotation, st_field2, lockUnlock. A mismatch silently puts values into the wrong
     * fields.
     */
    protected Sticker_info(Parcel in) {
        st_image = in.readString();
        st_order = in.readString();
        st_x_pos = in.readString();
        st_y_pos = in.readString();
        st_width = in.readString();
        st_height = in.readString();
        st_rotation = in.readString();
        st_field2 = in.readString();
        lockUnlock = in.readString();
    }

    /**
     * Rebuilds a Sticker_info from a Parcel through the protected constructor; newArray returns an
     * array of nulls.
     */
    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, field for field and in the same order.
        dest.writeString(st_image);
        dest.writeString(st_order);
        dest.writeString(st_x_pos);
        dest.writeString(st_y_pos);
        dest.writeString(st_width);
        dest.writeString(st_height);
        dest.writeString(st_rotation);
        dest.writeString(st_field2);
        dest.writeString(lockUnlock);
    }

    public String getSt_image() {
        return st_image;
    }

    /**
     * The only mutator, so the image string can be swapped while the other eight fields keep their
     * received values.
     */
    public void setSt_image(String st_image) {
        this.st_image = st_image;
    }

    public String getSt_order() {
        return st_order;
    }

    public String getSt_x_pos() {
        return st_x_pos;
    }

    public String getSt_y_pos() {
        return st_y_pos;
    }

    public String getSt_width() {
        return st_width;
    }

    public String getSt_height() {
        return st_height;
    }

    public String getSt_rotation() {
        return st_rotation;
    }

    public String getSt_field2() {
        return st_field2;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }
}
