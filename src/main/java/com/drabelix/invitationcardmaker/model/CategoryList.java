/*
 * Getter-only holder of a sticker's id, thumbnail URL and image URL; with no setters they stay 0
 * and null unless set reflectively.
 */
package com.drabelix.invitationcardmaker.model;

/** One sticker of a category, as the server lists it. */
public class CategoryList {

    private int id;
    private String stikerThumb;
    private String stikerImage;

    public int getId() {
        return id;
    }

    public String getStikerThumb() {
        return stikerThumb;
    }

    public String getStikerImage() {
        return stikerImage;
    }
}
