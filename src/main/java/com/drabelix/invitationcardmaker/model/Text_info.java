/*
 * One template text as text fields, with content, order, size, style flags, lock state, opacity,
 * position, size, rotation, font, colours, shadow and spacing all kept as strings, able to travel
 * in a Parcel. Callers convert the strings into the typed values TextInfo holds. The Parcel
 * constructor and writeToParcel must process all twenty-two fields in the same order.
 */
package com.drabelix.invitationcardmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A template's text, as the server lists it. */
public class Text_info implements Parcelable {

    /**
     * Every value, numeric or not, is a string, so converting to int or float must handle null or
     * malformed text.
     */
    private String text;
    private String txt_order;
    private String text_size;
    private String fontstyle;
    private String bold;
    private String italic;
    private String strick;
    private String underline;
    private String lockUnlock;
    private String opacity;
    private String txt_x_pos;
    private String txt_y_pos;
    private String txt_width;
    private String txt_height;
    private String txt_rotation;
    private String font_family;
    private String txt_color;
    private String shadow_color;
    private String shadow_progress;
    private String vertical_spacing;
    private String letter_spacing;
    private String alignment;

    public Text_info() {
    }

    /**
     * Reads the twenty-two strings in the exact order writeToParcel writes them; a missing or
     * swapped line shifts every later field.
     */
    protected Text_info(Parcel in) {
        text = in.readString();
        txt_order = in.readString();
        text_size = in.readString();
        fontstyle = in.readString();
        bold = in.readString();
        italic = in.readString();
        strick = in.readString();
        underline = in.readString();
        lockUnlock = in.readString();
        opacity = in.readString();
        txt_x_pos = in.readString();
        txt_y_pos = in.readString();
        txt_width = in.readString();
        txt_height = in.readString();
        txt_rotation = in.readString();
        font_family = in.readString();
        txt_color = in.readString();
        shadow_color = in.readString();
        shadow_progress = in.readString();
        vertical_spacing = in.readString();
        letter_spacing = in.readString();
        alignment = in.readString();
    }

    /**
     * Rebuilds a Text_info through the protected constructor; newArray returns an array of nulls.
     */
    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            return new Text_info[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor, from text through alignment.
        dest.writeString(text);
        dest.writeString(txt_order);
        dest.writeString(text_size);
        dest.writeString(fontstyle);
        dest.writeString(bold);
        dest.writeString(italic);
        // The field is named strick, and getStrick returns it.
        dest.writeString(strick);
        dest.writeString(underline);
        dest.writeString(lockUnlock);
        dest.writeString(opacity);
        dest.writeString(txt_x_pos);
        dest.writeString(txt_y_pos);
        dest.writeString(txt_width);
        dest.writeString(txt_height);
        dest.writeString(txt_rotation);
        dest.writeString(font_family);
        dest.writeString(txt_color);
        dest.writeString(shadow_color);
        dest.writeString(shadow_progress);
        dest.writeString(vertical_spacing);
        dest.writeString(letter_spacing);
        dest.writeString(alignment);
    }

    public String getText() {
        return text;
    }

    public String getTxt_order() {
        return txt_order;
    }

    public String getText_size() {
        return text_size;
    }

    public String getFontstyle() {
        return fontstyle;
    }

    public String getBold() {
        return bold;
    }

    public String getItalic() {
        return italic;
    }

    public String getStrick() {
        return strick;
    }

    public String getUnderline() {
        return underline;
    }

    public String getLockUnlock() {
        return lockUnlock;
    }

    public String getOpacity() {
        return opacity;
    }

    public String getTxt_x_pos() {
        return txt_x_pos;
    }

    public String getTxt_y_pos() {
        return txt_y_pos;
    }

    public String getTxt_width() {
        return txt_width;
    }

    public String getTxt_height() {
        return txt_height;
    }

    public String getTxt_rotation() {
        return txt_rotation;
    }

    public String getFont_family() {
        return font_family;
    }

    public String getTxt_color() {
        return txt_color;
    }

    public String getShadow_color() {
        return shadow_color;
    }

    public String getShadow_progress() {
        return shadow_progress;
    }

    public String getVertical_spacing() {
        return vertical_spacing;
    }

    public String getLetter_spacing() {
        return letter_spacing;
    }

    public String getAlignment() {
        return alignment;
    }
}
