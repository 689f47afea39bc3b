/*
 * Getter-only holder of a background's id, thumbnail URL and image URL; with no setters they stay
 * 0 and null unless set reflectively.
 */
package com.drabelix.invitationcardmaker.model;

/** One background of a category, as the server lists it. */
public class BackgroundImage {

    private int id;
    private String thumb_url;
    private String image_url;

    public int getId() {
        return id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
